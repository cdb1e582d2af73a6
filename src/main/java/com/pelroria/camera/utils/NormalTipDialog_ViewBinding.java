/*
 * Connects NormalTipDialog to its layout. The message text view is stored on the dialog, and the
 * cancel and confirm buttons are given debounced listeners that both call target.onViewClick(v),
 * where the button's id picks the action. unbind() nulls the text field and removes both listeners
 * through the views kept in viewCancel and viewConfirm.
 */
package com.pelroria.camera.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dy.capture.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NormalTipDialog_ViewBinding implements Unbinder {
  public NormalTipDialog target;

  public View viewCancel;

  public View viewConfirm;

  public NormalTipDialog_ViewBinding(NormalTipDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    // Neither button is stored on the dialog, so the description names only the method. The
    // binding's own field is the one later used to remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_dialog_cancel, "method 'onViewClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_confirm, "method 'onViewClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NormalTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
