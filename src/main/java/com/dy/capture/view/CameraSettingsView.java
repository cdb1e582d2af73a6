/*
 * An inflated settings page whose two spinners ButterKnife binds once its XML children exist.
 */
package com.dy.capture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import lib.demo.spinner.MaterialSpinner;

/**
 * Camera settings page: flash and grid.
 */
public class CameraSettingsView extends LinearLayout {
    MaterialSpinner mSpinnerFlash;
    MaterialSpinner mSpinnerGrid;

    public CameraSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here rather than in the constructor is needed because an inflated layout's
        // children are added only after construction.
        ButterKnife.bind(this);
    }
}
