/*
 * Binds LoginActivity's fields to views found by id and sends clicks on five views to its onClick.
 * Each click goes through ButterKnife's DebouncingOnClickListener, so rapid repeated clicks are
 * dropped. Each clickable view is kept in a field so unbind can remove its listener and release
 * it, after which the activity's bound fields are null.
 */
package com.norvatec.multipoint.ui.user.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View captchaMsgBtnView;

  private View loginBtnView;

  private View registerBtnView;

  private View loginPrivacyBtnView;

  private View loginAgreementBtnView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is missing from the layout; the quoted text names the field
    // or method in that error.
    target.usernameEdt = Utils.findRequiredViewAsType(source, R.id.tel_edit_text, "field 'usernameEdt'", EditText.class);
    // The same view backs both the captchaMsgBtn field and the click listener, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.captcha_msg_btn, "field 'captchaMsgBtn' and method 'onClick'");
    target.captchaMsgBtn = Utils.castView(view, R.id.captcha_msg_btn, "field 'captchaMsgBtn'", TextView.class);
    captchaMsgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.captcha_edit_text, "field 'mPasswordEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAgreeCheckBox = Utils.findRequiredViewAsType(source, R.id.login_agree_checkbox, "field 'mAgreeCheckBox'", CheckBox.class);
    // These three views have click handlers but no field in the activity, so only the listener
    // fields here keep them.
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onClick'");
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_privacy_btn, "method 'onClick'");
    loginPrivacyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement_btn, "method 'onClick'");
    loginAgreementBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEdt = null;
    target.captchaMsgBtn = null;
    target.mPasswordEdt = null;
    target.mLoginBtn = null;
    target.mAgreeCheckBox = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the anonymous listeners that reference the activity.
    captchaMsgBtnView.setOnClickListener(null);
    captchaMsgBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    loginPrivacyBtnView.setOnClickListener(null);
    loginPrivacyBtnView = null;
    loginAgreementBtnView.setOnClickListener(null);
    loginAgreementBtnView = null;
  }
}
