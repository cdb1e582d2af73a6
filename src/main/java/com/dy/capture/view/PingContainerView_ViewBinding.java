/*
 * Binds eight status widgets of a container view: the recording icon and time texts, a battery row
 * and icon, a BLE status view and a mode label. unbind() clears them. No listeners are set, so
 * unbinding only nulls the target's fields.
 */
package com.dy.capture.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dy.capture.R;

import butterknife.internal.Utils;

public class PingContainerView_ViewBinding implements Unbinder {
  public PingContainerView target;

  public PingContainerView_ViewBinding(PingContainerView target, View source) {
    this.target = target;

    target.mIvRecIcon = Utils.findRequiredViewAsType(source, R.id.iv_rec_icon, "field 'mIvRecIcon'", ImageView.class);
    target.mTvRecTimeAdd = Utils.findRequiredViewAsType(source, R.id.tv_rec_time_add, "field 'mTvRecTimeAdd'", TextView.class);
    target.mTvRecTimeSub = Utils.findRequiredViewAsType(source, R.id.tv_rec_time_sub, "field 'mTvRecTimeSub'", TextView.class);
    target.mLlRecordView = Utils.findRequiredViewAsType(source, R.id.ll_record_view, "field 'mLlRecordView'", LinearLayout.class);
    target.mLlBattery = Utils.findRequiredViewAsType(source, R.id.ll_battery, "field 'mLlBattery'", LinearLayout.class);
    // BleStatusView is resolved from this same package without an import, and the cast requires
    // the view under ble_status_view to be that class.
    target.mBleStatusView = Utils.findRequiredViewAsType(source, R.id.ble_status_view, "field 'mBleStatusView'", BleStatusView.class);
    target.mIvBatteryIcon = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'mIvBatteryIcon'", ImageView.class);
    target.mModeTextView = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mModeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PingContainerView target = this.target;
    // Throws on a repeated unbind(), since the previous call set target to null before clearing
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvRecIcon = null;
    target.mTvRecTimeAdd = null;
    target.mTvRecTimeSub = null;
    target.mLlRecordView = null;
    target.mLlBattery = null;
    target.mBleStatusView = null;
    target.mIvBatteryIcon = null;
    target.mModeTextView = null;
  }
}
