/*
 * Binds three ViewStub fields of a settings view, for camera, gimbal and other settings, and nulls
 * them on unbind(). The stubs are stored as found; this binding does not inflate them.
 */
package com.dy.capture.view;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import com.dy.capture.R;

import butterknife.internal.Utils;

public class SettingsView_ViewBinding implements Unbinder {
  public SettingsView target;

  public SettingsView_ViewBinding(SettingsView target, View source) {
    this.target = target;

    // The cast requires the view under camera_settings_view to still be a ViewStub at bind time,
    // which means it has not yet been replaced by inflating it.
    target.mCameraViewStub = Utils.findRequiredViewAsType(source, R.id.camera_settings_view, "field 'mCameraViewStub'", ViewStub.class);
    target.mGimbalViewStub = Utils.findRequiredViewAsType(source, R.id.gimbal_settings_view, "field 'mGimbalViewStub'", ViewStub.class);
    target.mOtherViewStub = Utils.findRequiredViewAsType(source, R.id.other_settings_view, "field 'mOtherViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    SettingsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraViewStub = null;
    target.mGimbalViewStub = null;
    target.mOtherViewStub = null;
  }
}
