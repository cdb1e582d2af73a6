/*
 * Connects a sign-in screen that has two form layouts to its activity. The constructor looks up
 * the phone and verification-code inputs, the email and password inputs, the two form containers,
 * and the send, switch, register, sign-in, forgotten-password and two protocol views. It stores
 * the ten views the activity reads as fields. Eight clickable views all forward to one onViewClick
 * handler, so the activity must branch on view id. unbind runs once and clears both the ten
 * activity fields and the eight listeners.
 */
package com.pelroria.camera;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dy.capture.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity the binding writes into. It is null after unbind, which is how a second
   * unbind is detected.
   */
  public SignInActivity target;

  /**
   * Each view* field keeps one clickable view so that unbind can remove its listener. Some of them
   * point at the same view as an activity field, for example viewSend and mBtnSend.
   */
  public View viewSend;

  public View viewSignIn;

  public View viewProtocolUser;

  public View viewRoot;

  public View viewSwitch;

  public View viewRegist;

  public View viewForgetPassword;

  public View viewProtocolPrivacy;

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_1, "field 'mEtPhone'", EditText.class);
    target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtVerify'", EditText.class);
    // If the id is absent from the layout, findRequiredView throws an exception that names this
    // field and method. castView then checks that the view is a Button before it is stored.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClick'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The two form containers get no listener, so they need no view* field here; only the activity
    // keeps them.
    target.mSignOne = Utils.findRequiredView(source, R.id.ll_sign_in_one, "field 'mSignOne'");
    target.mSignTwo = Utils.findRequiredView(source, R.id.ll_sign_in_two, "field 'mSignTwo'");
    view = Utils.findRequiredView(source, R.id.tv_sign_in_switch, "field 'mTvSwitch' and method 'onViewClick'");
    target.mTvSwitch = Utils.castView(view, R.id.tv_sign_in_switch, "field 'mTvSwitch'", TextView.class);
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regist, "field 'mTvRegist' and method 'onViewClick'");
    target.mTvRegist = Utils.castView(view, R.id.tv_regist, "field 'mTvRegist'", TextView.class);
    viewRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    // The root view is needed twice: as the activity's mRootView field and as a click target
    // routed to onViewClick.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onViewClick'");
    target.mRootView = view;
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // From here on, the views only receive listeners; the activity holds no field for the sign-in,
    // forgotten-password or protocol views.
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'onViewClick'");
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClick'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol_privacy, "method 'onViewClick'");
    viewProtocolPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol_user, "method 'onViewClick'");
    viewProtocolUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // Throws when unbind has already run, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtVerify = null;
    target.mBtnSend = null;
    target.mSignOne = null;
    target.mSignTwo = null;
    target.mTvSwitch = null;
    target.mTvRegist = null;
    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mRootView = null;

    // Each listener is detached before its field is dropped, because afterwards this binding could
    // no longer reach the view.
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewRegist.setOnClickListener(null);
    viewRegist = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewProtocolPrivacy.setOnClickListener(null);
    viewProtocolPrivacy = null;
    viewProtocolUser.setOnClickListener(null);
    viewProtocolUser = null;
  }
}
