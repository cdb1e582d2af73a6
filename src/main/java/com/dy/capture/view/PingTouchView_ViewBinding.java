/*
 * Binds a touch overlay's five children: a container, a focus image, two VerticalSeekBar fields
 * for the left and right meter_light ids, and a zoom ratio text. unbind() nulls the same five
 * fields; there are no listeners to detach.
 */
package com.dy.capture.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cap.publics.widget.VerticalSeekBar;

import com.dy.capture.R;

import butterknife.internal.Utils;

public class PingTouchView_ViewBinding implements Unbinder {
  public PingTouchView target;

  public PingTouchView_ViewBinding(PingTouchView target, View source) {
    // Keeping target lets unbind() reach these fields later; after unbind() it is null.
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
    target.mIvFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
    // Both seek bars must be the cap.publics.widget VerticalSeekBar, not a plain SeekBar, or the
    // typed lookup throws.
    target.mSeekBarLeft = Utils.findRequiredViewAsType(source, R.id.meter_light_left, "field 'mSeekBarLeft'", VerticalSeekBar.class);
    target.mSeekBarRight = Utils.findRequiredViewAsType(source, R.id.meter_light_right, "field 'mSeekBarRight'", VerticalSeekBar.class);
    target.mTvZoom = Utils.findRequiredViewAsType(source, R.id.tv_zoom_ratio, "field 'mTvZoom'", TextView.class);
  }

  @Override
  public void unbind() {
    PingTouchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mIvFocus = null;
    target.mSeekBarLeft = null;
    target.mSeekBarRight = null;
    target.mTvZoom = null;
  }
}
