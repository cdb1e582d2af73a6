/*
 * Holds the gimbal page's five spinners and three switches, bound by ButterKnife from the layout
 * children it was inflated with.
 */
package com.dy.capture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cap.publics.widget.CAPSwitchCompat;

import lib.demo.spinner.MaterialSpinner;

/**
 * Gimbal settings page: scene, mode, wheel and rocker.
 */
public class GimbalSettingsView extends LinearLayout {
    MaterialSpinner mSpinnerScene;
    MaterialSpinner mSpinnerMode;
    MaterialSpinner mSpinnerWheelFunction;
    MaterialSpinner mSpinnerWheelSpeed;
    CAPSwitchCompat mSwitchWheelReverse;
    MaterialSpinner mRockerWheelSpeed;
    CAPSwitchCompat mSwitchRockerReverseLeftRight;
    CAPSwitchCompat mSwitchRockerReverseUpDown;

    public GimbalSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs in onFinishInflate because these widgets are the view's XML children, which do not
        // exist yet in the constructor.
        ButterKnife.bind(this);
    }
}
