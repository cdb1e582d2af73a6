/*
 * Binds the flash and grid spinners of a camera settings view to its fields when constructed, and
 * nulls both fields on unbind(). Each id must be present in the layout and resolve to a
 * MaterialSpinner, or construction throws.
 */
package com.dy.capture.view;

import android.view.View;

import butterknife.Unbinder;

import com.dy.capture.R;

import butterknife.internal.Utils;

import lib.demo.spinner.MaterialSpinner;

public class CameraSettingsView_ViewBinding implements Unbinder {
  public CameraSettingsView target;

  public CameraSettingsView_ViewBinding(CameraSettingsView target, View source) {
    this.target = target;

    target.mSpinnerFlash = Utils.findRequiredViewAsType(source, R.id.spinner_flash, "field 'mSpinnerFlash'", MaterialSpinner.class);
    target.mSpinnerGrid = Utils.findRequiredViewAsType(source, R.id.spinner_grid, "field 'mSpinnerGrid'", MaterialSpinner.class);
  }

  @Override
  public void unbind() {
    CameraSettingsView target = this.target;
    // A second unbind() throws here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerFlash = null;
    target.mSpinnerGrid = null;
  }
}
