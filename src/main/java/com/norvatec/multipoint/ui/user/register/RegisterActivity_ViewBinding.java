/*
 * Wires RegisterActivity's fields and click handlers to views found under a root view, and undoes
 * that wiring in unbind. Each required view is looked up by id and cast to the field's type, and
 * the message naming the field or method is used in the error if it is missing. The four clickable
 * views get debouncing click listeners that all forward to the activity's single onClick. Their
 * references are kept so that unbind can remove those listeners after nulling the fields.
 */
package com.norvatec.multipoint.ui.user.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * Kept only so unbind can detach the click listeners; the name field and checkbox get no
     * listener, so they are not stored here.
     */
    private View captchaMsgBtnView;
    private View loginBtnView;
    private View loginPrivacyBtnView;
    private View loginAgreementBtnView;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set, as onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        target.usernameEdt = Utils.findRequiredViewAsType(source, R.id.tel_edit_text, "field 'usernameEdt'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.captcha_msg_btn, "field 'captchaMsgBtn' and method 'onClick'");
        target.captchaMsgBtn = Utils.castView(view, R.id.captcha_msg_btn, "field 'captchaMsgBtn'", TextView.class);
        captchaMsgBtnView = view;
        // The listener forwards to onClick, which switches on the view id to choose the action.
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
        target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameEditText'", EditText.class);

        target.mAgreeCheckBox = Utils.findRequiredViewAsType(source, R.id.login_agree_checkbox, "field 'mAgreeCheckBox'", CheckBox.class);
        // These two views only have click handlers, so no activity field is assigned from them.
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

    /**
     * Can run only once: the target is cleared first, so a second call throws
     * IllegalStateException instead of nulling fields again.
     */
    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.usernameEdt = null;
        target.captchaMsgBtn = null;
        target.mPasswordEdt = null;
        target.mLoginBtn = null;
        target.mNameEditText = null;
        target.mAgreeCheckBox = null;

        captchaMsgBtnView.setOnClickListener(null);
        captchaMsgBtnView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        loginPrivacyBtnView.setOnClickListener(null);
        loginPrivacyBtnView = null;
        loginAgreementBtnView.setOnClickListener(null);
        loginAgreementBtnView = null;
    }
}
