/*
 * Binds the right-hand camera controls. Four image buttons are each stored on the target and given
 * a debounced listener that forwards the click to target.onViewClick(v). A hand CheckBox and a
 * WheelVerticalView are stored without listeners. The binding keeps its own reference to each
 * clickable view so that unbind(), after nulling the six target fields, can remove the listeners.
 * ButterKnife's debouncing is shared across its listeners, so a tap on one button is ignored while
 * another button's click is still being dispatched.
 */
package com.dy.capture.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import antistatic.spinnerwheel.WheelVerticalView;

import butterknife.Unbinder;

import com.dy.capture.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RightCameraControlView_ViewBinding implements Unbinder {
  public RightCameraControlView target;

  public View viewTrack;

  public View viewSwitch;

  public View viewCameraButton;

  public View viewMedia;

  public RightCameraControlView_ViewBinding(RightCameraControlView target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, since the same view feeds mSivTrack and
    // the click handler; castView then enforces ImageView.
    view = Utils.findRequiredView(source, R.id.siv_track, "field 'mSivTrack' and method 'onViewClick'");
    target.mSivTrack = Utils.castView(view, R.id.siv_track, "field 'mSivTrack'", ImageView.class);
    viewTrack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_switch, "field 'mSivSwitch' and method 'onViewClick'");
    target.mSivSwitch = Utils.castView(view, R.id.siv_switch, "field 'mSivSwitch'", ImageView.class);
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_camera_button, "field 'mSivCameraButton' and method 'onViewClick'");
    target.mSivCameraButton = Utils.castView(view, R.id.siv_camera_button, "field 'mSivCameraButton'", ImageView.class);
    viewCameraButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_media, "field 'mSivMedia' and method 'onViewClick'");
    target.mSivMedia = Utils.castView(view, R.id.siv_media, "field 'mSivMedia'", ImageView.class);
    viewMedia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // mCbHand and mWheelVerticalView are not wired to any listener by this binding.
    target.mCbHand = Utils.findRequiredViewAsType(source, R.id.cb_hand, "field 'mCbHand'", CheckBox.class);
    target.mWheelVerticalView = Utils.findRequiredViewAsType(source, R.id.wheel_vertical_view, "field 'mWheelVerticalView'", WheelVerticalView.class);
  }

  @Override
  public void unbind() {
    RightCameraControlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSivTrack = null;
    target.mSivSwitch = null;
    target.mSivCameraButton = null;
    target.mSivMedia = null;
    target.mCbHand = null;
    target.mWheelVerticalView = null;

    // Listeners are removed through the binding's own view fields because the target's matching
    // fields were nulled just above.
    viewTrack.setOnClickListener(null);
    viewTrack = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewCameraButton.setOnClickListener(null);
    viewCameraButton = null;
    viewMedia.setOnClickListener(null);
    viewMedia = null;
  }
}
