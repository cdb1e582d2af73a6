package com.dy.capture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cap.publics.widget.VerticalSeekBar;

import com.dy.capture.R;

import e6.CameraEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The touch layer over the preview: a tap asks the camera to focus, with the focus mark, the two
 * light meters and the zoom ratio on it.
 */
public class PingTouchView extends FrameLayout {
    LinearLayout mContainer;
    ImageView mIvFocus;
    VerticalSeekBar mSeekBarLeft;
    VerticalSeekBar mSeekBarRight;
    TextView mTvZoom;

    public PingTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_ping_touch, this);
        ButterKnife.bind(this);
        setOnClickListener(v -> EventBus.getDefault().post(CameraEvent.FOCUS));
    }
}
