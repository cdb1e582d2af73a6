package com.dy.capture.activity;

import a4.ToastEvent;

import android.os.Bundle;
import android.view.View;

import androidx.camera.view.PreviewView;

import app.capture.BaseOrientationActivity;

import butterknife.ButterKnife;

import com.dy.capture.R;
import com.dy.capture.view.LeftSettingsView;
import com.dy.capture.view.PingContainerView;
import com.dy.capture.view.PingTouchView;
import com.dy.capture.view.RightCameraControlView;
import com.dy.capture.view.SettingsView;

import f6.CameraPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The camera screen: the preview with the left settings column, the right shooting column, the
 * settings pages and the teleprompter over it.
 */
public class CameraControlActivity extends BaseOrientationActivity {
    /** Short side, in pixels, of the preview frames. */
    public static int previewSize = 1080;

    View mRootView;
    PreviewView previewView;
    PingTouchView mTouchView;
    RightCameraControlView mRightCameraControlView;
    public LeftSettingsView mLeftSettingsView;
    PingContainerView mContainerView;
    View mFlashOverlay;
    SettingsView mSettingsView;

    public CameraPresenter cameraPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraPresenter = new CameraPresenter(this);
        setContentView(R.layout.activity_camera_control);
        ButterKnife.bind(this);
        // The views attach to the window only after onCreate, so both columns have the presenter
        // before they register for events.
        mLeftSettingsView.setCameraPresenter(cameraPresenter);
        mRightCameraControlView.setCameraPresenter(cameraPresenter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once the views are attached, so the columns get the mode the camera opens in.
        mRootView.post(cameraPresenter::open);
    }

    @Override
    protected void onPause() {
        cameraPresenter.close();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean shouldListenOrientation() {
        return true;
    }

    @Override
    public void onOrientationChange(int orientation, int rawValue) {
        mLeftSettingsView.rotateIcons(orientation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToastEvent(ToastEvent event) {
        showToast(event.message);
    }
}
