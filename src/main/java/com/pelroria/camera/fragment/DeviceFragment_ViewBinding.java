/*
 * Binds the device-choice fragment's views. Three frames are found, checked to be FrameLayouts and
 * stored in the fragment. The frames and the connect button each get a debouncing listener that
 * calls the fragment's onClick. unbind, allowed only once, clears the three frame fields on the
 * fragment and removes all four listeners.
 */
package com.pelroria.camera.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.dy.capture.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceFragment_ViewBinding implements Unbinder {
  public DeviceFragment target;

  public View viewCapture1;

  public View viewCapture2;

  public View viewCaptureQ;

  /**
   * The connect button has no fragment field; this reference exists only so unbind can detach its
   * listener.
   */
  public View viewConnect;

  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_capture1, "field 'capture1' and method 'onClick'");
    target.capture1 = Utils.castView(view, R.id.fl_capture1, "field 'capture1'", FrameLayout.class);
    viewCapture1 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread re-enables
    // clicking, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_capture2, "field 'capture2' and method 'onClick'");
    target.capture2 = Utils.castView(view, R.id.fl_capture2, "field 'capture2'", FrameLayout.class);
    viewCapture2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_capture_q, "field 'captureQ' and method 'onClick'");
    target.captureQ = Utils.castView(view, R.id.fl_capture_q, "field 'captureQ'", FrameLayout.class);
    viewCaptureQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // If the connect button is missing from the layout, the lookup throws; it is bound for its
    // click only.
    view = Utils.findRequiredView(source, R.id.v2_main_start_connect_btn, "method 'onClick'");
    viewConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceFragment target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.capture1 = null;
    target.capture2 = null;
    target.captureQ = null;

    // The anonymous listeners capture the fragment, so they are removed as well as the view
    // references.
    viewCapture1.setOnClickListener(null);
    viewCapture1 = null;
    viewCapture2.setOnClickListener(null);
    viewCapture2 = null;
    viewCaptureQ.setOnClickListener(null);
    viewCaptureQ = null;
    viewConnect.setOnClickListener(null);
    viewConnect = null;
  }
}
