package com.dy.capture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lib.demo.spinner.MaterialSpinner;

/**
 * Other settings page: pano quality, the gimbal's sensor, trim, face tracking and firmware
 * version, the video tutorial and the app's version.
 */
public class OtherSettingsView extends LinearLayout {
    MaterialSpinner mSpinnerPanoQuality;
    ImageView mIvUpdatePoint;
    TextView mTvGimbalVersion;
    TextView mTvAppVersion;

    public OtherSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * The rows send commands to the gimbal (sensor init, trim, face tracking, firmware) or open
     * the video tutorial; the gimbal link of this build takes none of these commands, so a tap
     * changes nothing here.
     */
    public void onViewClick(View v) {
    }
}
