package com.dy.capture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import antistatic.spinnerwheel.WheelVerticalView;

import butterknife.ButterKnife;

import com.dy.capture.R;

import e6.CameraEvent;

import f6.CameraPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Right column of the camera screen: the shutter, the shooting mode wheel and the track, lens
 * switch and media buttons.
 */
public class RightCameraControlView extends FrameLayout {
    ImageView mSivTrack;
    ImageView mSivSwitch;
    ImageView mSivCameraButton;
    ImageView mSivMedia;
    CheckBox mCbHand;
    WheelVerticalView mWheelVerticalView;

    private CameraPresenter cameraPresenter;
    private boolean recording;

    public RightCameraControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_right_camera_control, this);
        ButterKnife.bind(this);
    }

    /** The wheel's items are the modes in CameraPresenter.Mode order. */
    public void setCameraPresenter(CameraPresenter presenter) {
        cameraPresenter = presenter;
        mWheelVerticalView.setCurrentItem(presenter.mode.ordinal());
        mWheelVerticalView.addChangingListener((wheel, oldValue, newValue) ->
                cameraPresenter.setMode(CameraPresenter.Mode.values()[newValue]));
    }

    /**
     * The shutter starts and stops recording in video mode. The track, lens switch and media
     * buttons drive the gimbal's tracking, the phone's lenses and the gallery, which this screen
     * does not reach.
     */
    public void onViewClick(View v) {
        if (v.getId() == R.id.siv_camera_button && cameraPresenter.isVideoMode()) {
            recording = !recording;
            mSivCameraButton.setSelected(recording);
            EventBus.getDefault().post(recording ? CameraEvent.START_RECORD : CameraEvent.STOP_RECORD);
        }
    }
}
