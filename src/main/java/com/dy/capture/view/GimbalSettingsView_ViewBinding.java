/*
 * Binds eight controls of a gimbal settings view: five MaterialSpinner fields and three
 * CAPSwitchCompat fields, each looked up by id under the source view and stored on the target.
 * unbind() reverses this by nulling the same eight fields. No click handlers are involved.
 */
package com.dy.capture.view;

import android.view.View;

import butterknife.Unbinder;

import cap.publics.widget.CAPSwitchCompat;

import com.dy.capture.R;

import butterknife.internal.Utils;

import lib.demo.spinner.MaterialSpinner;

public class GimbalSettingsView_ViewBinding implements Unbinder {
  public GimbalSettingsView target;

  public GimbalSettingsView_ViewBinding(GimbalSettingsView target, View source) {
    // Kept so that unbind() can later reach the same object whose fields it clears.
    this.target = target;

    target.mSpinnerScene = Utils.findRequiredViewAsType(source, R.id.spinner_scene, "field 'mSpinnerScene'", MaterialSpinner.class);
    target.mSpinnerMode = Utils.findRequiredViewAsType(source, R.id.spinner_mode, "field 'mSpinnerMode'", MaterialSpinner.class);
    target.mSpinnerWheelFunction = Utils.findRequiredViewAsType(source, R.id.spinner_wheel_function, "field 'mSpinnerWheelFunction'", MaterialSpinner.class);
    target.mSpinnerWheelSpeed = Utils.findRequiredViewAsType(source, R.id.spinner_wheel_speed, "field 'mSpinnerWheelSpeed'", MaterialSpinner.class);
    target.mSwitchWheelReverse = Utils.findRequiredViewAsType(source, R.id.switch_wheel_reverse, "field 'mSwitchWheelReverse'", CAPSwitchCompat.class);
    // mRockerWheelSpeed is typed as a MaterialSpinner, not a switch, so the view under
    // rocker_wheel_speed must be a spinner for the cast to succeed.
    target.mRockerWheelSpeed = Utils.findRequiredViewAsType(source, R.id.rocker_wheel_speed, "field 'mRockerWheelSpeed'", MaterialSpinner.class);
    target.mSwitchRockerReverseLeftRight = Utils.findRequiredViewAsType(source, R.id.switch_rocker_reverse_left_right, "field 'mSwitchRockerReverseLeftRight'", CAPSwitchCompat.class);
    target.mSwitchRockerReverseUpDown = Utils.findRequiredViewAsType(source, R.id.switch_rocker_reverse_up_down, "field 'mSwitchRockerReverseUpDown'", CAPSwitchCompat.class);
  }

  @Override
  public void unbind() {
    GimbalSettingsView target = this.target;
    // The target field doubles as the bound flag: it is null only after unbind(), so repeating
    // unbind() throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerScene = null;
    target.mSpinnerMode = null;
    target.mSpinnerWheelFunction = null;
    target.mSpinnerWheelSpeed = null;
    target.mSwitchWheelReverse = null;
    target.mRockerWheelSpeed = null;
    target.mSwitchRockerReverseLeftRight = null;
    target.mSwitchRockerReverseUpDown = null;
  }
}
