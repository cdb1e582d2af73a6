package com.dy.capture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The gimbal connection mark of the status layer.
 */
public class BleStatusView extends ImageView {

    public BleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
