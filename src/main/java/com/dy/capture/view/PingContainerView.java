/*
 * Builds itself in the constructor: it inflates its layout with itself as parent and binds the
 * recording, battery, connection and mode views, so they are usable once it is constructed.
 */
package com.dy.capture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dy.capture.R;

/**
 * Status layer of the camera screen: recording time, gimbal battery and connection, and the mode.
 */
public class PingContainerView extends FrameLayout {
    ImageView mIvRecIcon;
    TextView mTvRecTimeAdd;
    TextView mTvRecTimeSub;
    LinearLayout mLlRecordView;
    LinearLayout mLlBattery;
    BleStatusView mBleStatusView;
    ImageView mIvBatteryIcon;
    TextView mModeTextView;

    public PingContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout's views its children, which
        // ButterKnife.bind(this) then finds.
        inflate(context, R.layout.view_ping_container, this);
        ButterKnife.bind(this);
    }
}
