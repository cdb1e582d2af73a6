/*
 * Wires the registration screen to its activity. The constructor fetches the email, password and
 * confirmation inputs into the activity. Clicks on the root view, the exit button and the register
 * button all go to onViewClick, which has to tell them apart by view id. unbind may run only once;
 * it nulls the activity's view fields and detaches the three listeners.
 */
package com.pelroria.camera;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.dy.capture.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegistActivity_ViewBinding implements Unbinder {
  public RegistActivity target;

  public View viewRoot;

  public View viewExit;

  public View viewRegist;

  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'mEtPasswordConfirm'", EditText.class);
    // The root view is both stored on the activity and given a listener, so a tap on empty space
    // also reaches onViewClick, with the root's id.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onViewClick'");
    target.mRootView = view;
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_exit, "method 'onViewClick'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_regist, "method 'onViewClick'");
    viewRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegistActivity target = this.target;
    // this.target is cleared before anything else, so a repeated unbind throws instead of working
    // on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mEtPasswordConfirm = null;
    target.mRootView = null;

    // The listeners are removed as well as the references, because each anonymous listener holds
    // the activity through the captured target.
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewRegist.setOnClickListener(null);
    viewRegist = null;
  }
}
