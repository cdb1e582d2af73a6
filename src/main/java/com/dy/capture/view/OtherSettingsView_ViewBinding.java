/*
 * Binds an other-settings view. Four display widgets, a pano quality spinner, an update marker
 * image and two version text views, are stored in target fields. Five more views get only a click
 * listener that forwards to target.onViewClick(v). Those five are not stored on the target; this
 * binding keeps each one in its own field so that unbind() can remove the listener. Clicks go
 * through ButterKnife's DebouncingOnClickListener, which drops further clicks on any debounced
 * view until the main thread runs the re-enable posted by the first click.
 */
package com.dy.capture.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dy.capture.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lib.demo.spinner.MaterialSpinner;

public class OtherSettingsView_ViewBinding implements Unbinder {
  public OtherSettingsView target;

  public View viewInitSensor;

  public View viewGimbalTrim;

  public View viewVideoTutorial;

  public View viewFaceTracking;

  public View viewGimbalVersion;

  public OtherSettingsView_ViewBinding(OtherSettingsView target, View source) {
    this.target = target;

    View view;
    target.mSpinnerPanoQuality = Utils.findRequiredViewAsType(source, R.id.spinner_pano_quality, "field 'mSpinnerPanoQuality'", MaterialSpinner.class);
    target.mIvUpdatePoint = Utils.findRequiredViewAsType(source, R.id.iv_update_point, "field 'mIvUpdatePoint'", ImageView.class);
    target.mTvGimbalVersion = Utils.findRequiredViewAsType(source, R.id.tv_gimbal_version, "field 'mTvGimbalVersion'", TextView.class);
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
    // Found with findRequiredView alone, with no cast, because no field holds it. The description
    // names only the method, and it appears in the exception if tv_init_sensor is missing.
    view = Utils.findRequiredView(source, R.id.tv_init_sensor, "method 'onViewClick'");
    viewInitSensor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gimbal_trim, "method 'onViewClick'");
    viewGimbalTrim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_tutorial, "method 'onViewClick'");
    viewVideoTutorial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_face_tracking, "method 'onViewClick'");
    viewFaceTracking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gimbal_verison, "method 'onViewClick'");
    viewGimbalVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OtherSettingsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerPanoQuality = null;
    target.mIvUpdatePoint = null;
    target.mTvGimbalVersion = null;
    target.mTvAppVersion = null;

    // Only these five views carry listeners from this binding, so only they need
    // setOnClickListener(null); the four display fields are just nulled.
    viewInitSensor.setOnClickListener(null);
    viewInitSensor = null;
    viewGimbalTrim.setOnClickListener(null);
    viewGimbalTrim = null;
    viewVideoTutorial.setOnClickListener(null);
    viewVideoTutorial = null;
    viewFaceTracking.setOnClickListener(null);
    viewFaceTracking = null;
    viewGimbalVersion.setOnClickListener(null);
    viewGimbalVersion = null;
  }
}
