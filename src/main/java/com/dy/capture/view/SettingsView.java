/*
 * Listens on the default EventBus while attached. Each page event inflates its ViewStub once,
 * keeps the view, then makes this layer visible with only that page shown. Focus, focus lock, the
 * auto or manual tabs, and any mode change hide the whole layer but keep inflated pages.
 */
package com.dy.capture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dy.capture.R;

import e6.CameraEvent;

import f6.CameraPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The settings pages of the camera screen. It shows the camera, gimbal or other settings view
 * that the left column's tabs ask for, inflating each one the first time, and hides when the
 * column turns to auto/manual, on a tap on the preview or on a mode change.
 */
public class SettingsView extends FrameLayout {
    /**
     * Each stub can be inflated only once; the resulting view is kept in the matching field below.
     */
    ViewStub mCameraViewStub;
    ViewStub mGimbalViewStub;
    ViewStub mOtherViewStub;

    /**
     * Null until their page is first asked for; show skips null pages.
     */
    private View cameraView;
    private View gimbalView;
    private View otherView;

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_settings, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means events posted while detached are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CameraEvent event) {
        if (event == CameraEvent.SHOW_CAMERA_SETTINGS_VIEW) {
            // A second inflate of the same stub would throw, since the stub has left the
            // hierarchy, so the kept view is reused.
            if (cameraView == null) {
                cameraView = mCameraViewStub.inflate();
            }
            show(cameraView);
        } else if (event == CameraEvent.SHOW_GIMBAL_SETTINGS_VIEW) {
            if (gimbalView == null) {
                gimbalView = mGimbalViewStub.inflate();
            }
            show(gimbalView);
        } else if (event == CameraEvent.SHOW_OTHER_SETTINGS_VIEW) {
            if (otherView == null) {
                otherView = mOtherViewStub.inflate();
            }
            show(otherView);
        } else if (event == CameraEvent.FOCUS || event == CameraEvent.FOCUS_LOCK
                || event == CameraEvent.SHOW_AUTO_SETTINGS_VIEW
                || event == CameraEvent.SHOW_MANUAL_SETTINGS_VIEW) {
            // Hides only the outer layer; the current page keeps its own visibility, and the next
            // show resets each page.
            setVisibility(GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CameraPresenter.Mode mode) {
        // Any posted Mode hides the layer, whatever its value.
        setVisibility(GONE);
    }

    private void show(View page) {
        setVisibility(VISIBLE);
        for (View view : new View[]{cameraView, gimbalView, otherView}) {
            if (view != null) {
                view.setVisibility(view == page ? VISIBLE : GONE);
            }
        }
    }
}
