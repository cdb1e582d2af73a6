/*
 * Binds the activity's layout to its view fields: the constructor finds eight views under the
 * source view and stores each in a field of the target activity, and unbind() sets those same
 * fields back to null. No listeners are attached here, so unbinding only drops references.
 */
package com.dy.capture.activity;

import android.view.View;

import androidx.camera.view.PreviewView;

import butterknife.Unbinder;

import com.dy.capture.R;
import com.dy.capture.view.LeftSettingsView;
import com.dy.capture.view.PingContainerView;
import com.dy.capture.view.PingTouchView;
import com.dy.capture.view.RightCameraControlView;
import com.dy.capture.view.SettingsView;

import butterknife.internal.Utils;

public class CameraControlActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); a null value marks the binding as already cleared.
   */
  public CameraControlActivity target;

  public CameraControlActivity_ViewBinding(CameraControlActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the layout, ButterKnife throws with the
    // quoted field description in the message, so construction fails instead of leaving a null
    // field.
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    // findRequiredViewAsType also casts, so a view with this id but of another class fails here
    // too.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.viewFinder, "field 'previewView'", PreviewView.class);
    target.mTouchView = Utils.findRequiredViewAsType(source, R.id.ping_touch_view, "field 'mTouchView'", PingTouchView.class);
    target.mRightCameraControlView = Utils.findRequiredViewAsType(source, R.id.right_camera_view, "field 'mRightCameraControlView'", RightCameraControlView.class);
    target.mLeftSettingsView = Utils.findRequiredViewAsType(source, R.id.left_settings_view, "field 'mLeftSettingsView'", LeftSettingsView.class);
    target.mContainerView = Utils.findRequiredViewAsType(source, R.id.container_view, "field 'mContainerView'", PingContainerView.class);
    target.mFlashOverlay = Utils.findRequiredView(source, R.id.flash_overlay, "field 'mFlashOverlay'");
    target.mSettingsView = Utils.findRequiredViewAsType(source, R.id.settings_view, "field 'mSettingsView'", SettingsView.class);
  }

  @Override
  public void unbind() {
    CameraControlActivity target = this.target;
    // unbind() nulls the stored target before clearing fields, so a second unbind() reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.previewView = null;
    target.mTouchView = null;
    target.mRightCameraControlView = null;
    target.mLeftSettingsView = null;
    target.mContainerView = null;
    target.mFlashOverlay = null;
    target.mSettingsView = null;
  }
}
