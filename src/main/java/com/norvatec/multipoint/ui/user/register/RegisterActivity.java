/*
 * Collects a phone number, a captcha and a name, and hands them to RegisterPresenter, which logs
 * in or creates the account and calls back through IRegisterView. Text watchers keep each field's
 * icon and the submit button's enabled state in step with the input. A captcha countdown held by
 * CaptchaHelper updates the send-captcha button, but only while the activity is resumed. Callers
 * may prefill the phone and captcha and name a follow-up activity with its parameters. After
 * success the activity pops activities through App and starts that follow-up if one was given.
 */
package com.norvatec.multipoint.ui.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.App;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.config.AppConfig;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.sal.uc.captcha.CaptchaStyle;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.ui.user.CaptchaHelper;
import com.norvatec.multipoint.ui.webview.CommonWebViewActivity;
import com.norvatec.multipoint.utils.AndroidBugsSolution;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.Loading;
import com.norvatec.multipoint.widget.TipDialog;

import java.io.Serializable;
import java.util.Locale;

public class RegisterActivity extends BaseActivity implements IRegisterView {

    /**
     * Intent extra keys; the start overloads write them, and onCreate and onLoginSuccess read them
     * back through getExtras.
     */
    private static final String KEY_NEXT_CLASS = "NEXT_CLASS";

    private static final String KEY_NEXT_PARAMS = "NEXT_PARAMS";

    private static final String KEY_TEL = "TEL";

    private static final String KEY_CAPTCHA = "CAPTCHA";

    @BindView(R.id.tel_edit_text)
    EditText usernameEdt;

    @BindView(R.id.captcha_msg_btn)
    TextView captchaMsgBtn;

    /**
     * Takes the captcha input bound to captcha_edit_text; enable() requires it to be non-empty.
     */
    @BindView(R.id.captcha_edit_text)
    EditText mPasswordEdt;

    @BindView(R.id.login_btn)
    TextView mLoginBtn;

    @BindView(R.id.name_edit_text)
    EditText mNameEditText;

    @BindView(R.id.login_agree_checkbox)
    CheckBox mAgreeCheckBox;

    /**
     * Set in onCreate before onResume reads it; the countdown state lives in this helper, so the
     * activity queries isRunning instead of keeping its own flag.
     */
    private CaptchaHelper mCaptchaHelper;

    private Loading mLoading;

    private RegisterPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AndroidBugsSolution.assistActivity(this);
        ButterKnife.bind(this);
        mLoading = new Loading(this);
        // mPresenter is kept because the click handler and the existing-account dialog call it
        // later.
        bindPresenter(mPresenter = new RegisterPresenter(this));
        Extras extras = getExtras();
        // Both default to empty when the activity was opened by start(Context) without extras.
        String tel = extras.get(KEY_TEL, "");
        String captcha = extras.get(KEY_CAPTCHA, "");
        AccountHelper.getInstance().loadOut();
        // Watchers are attached before the prefilled text is set below, so setting tel and captcha
        // fires them and the icons, captcha button and submit button reflect the prefilled values.
        initWatcher();
        setEditTextCursorLocationEnd(usernameEdt);
        mCaptchaHelper = CaptchaHelper.getInstance();
        usernameEdt.setText(tel);
        mPasswordEdt.setText(captcha);
        mNameEditText.requestFocus();
    }

    /**
     * Attaches one watcher per field; each swaps that field's left icon between its enable and
     * unenable drawables, then recomputes the submit button through enable(), so the button state
     * depends on all three fields rather than on the one that changed.
     */
    private void initWatcher() {
        TextWatcher usernameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString().trim();
                // The phone is trimmed before the check, so surrounding spaces don't disable the
                // captcha button.
                if (StringUtil.isPhoneNumber(input)) {
                    captchaMsgBtn.setEnabled(true);
                    usernameEdt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_login_tel_enable, 0, 0, 0);
                } else {
                    captchaMsgBtn.setEnabled(false);
                    usernameEdt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_login_tel_unenable, 0, 0, 0);
                }
                mLoginBtn.setEnabled(enable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        usernameEdt.addTextChangedListener(usernameWatcher);
        TextWatcher passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s.toString())) {
                    mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_login_password_unenable, 0, 0, 0);
                } else {
                    mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_login_password_enable, 0, 0, 0);
                }
                mLoginBtn.setEnabled(enable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mPasswordEdt.addTextChangedListener(passwordWatcher);
        TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s.toString())) {
                    mNameEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_login_name_unenable, 0, 0, 0);
                } else {
                    mNameEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_login_name_enable, 0, 0, 0);
                }
                mLoginBtn.setEnabled(enable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mNameEditText.addTextChangedListener(nameWatcher);
    }

    /**
     * True only when the trimmed phone passes StringUtil.isPhoneNumber, the captcha is non-empty
     * and the trimmed name is non-empty; a name of only spaces keeps the button disabled.
     */
    private boolean enable() {
        return StringUtil.isPhoneNumber(usernameEdt.getText().toString().trim()) &&
                !TextUtils.isEmpty(mPasswordEdt.getText().toString()) &&
                !TextUtils.isEmpty(mNameEditText.getText().toString().trim());
    }

    /**
     * Moves the cursor to the end of the field's current text; a null Editable leaves the field
     * alone.
     */
    public void setEditTextCursorLocationEnd(EditText editText) {
        Editable editable = editText.getText();

        if (editable != null) {
            Selection.setSelection((Spannable) editable, editable.length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The countdown can outlive a pause, so the button is reset to its default label only when
        // no countdown is running; a running one sets the label again at its next tick.
        if (!mCaptchaHelper.isRunning()) {
            captchaMsgBtn.setEnabled(true);
            captchaMsgBtn.setText(R.string.login_captcha_tv);
        }
        // Reattached on each resume because onPause detaches it, which keeps the helper from
        // touching these views while the activity is not in front.
        mCaptchaHelper.setOnCaptchaLister(captchaListener);
        // Re-syncs the submit button with the current field contents on every resume.
        mLoginBtn.setEnabled(enable());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptchaHelper.setOnCaptchaLister(null);
    }

    /**
     * Maps the countdown onto the captcha button: disabled and showing the remaining seconds while
     * ticking, re-enabled with the default label when finished.
     */
    private CaptchaHelper.OnCaptchaListener captchaListener = new CaptchaHelper.OnCaptchaListener() {
        @Override
        public void onTimeStart() {

        }

        @Override
        public void onTimeTick(int time) {
            captchaMsgBtn.setEnabled(false);
            // For example a tick with time 45 shows 45 followed by the fixed suffix;
            // Locale.getDefault() controls how the number is formatted.
            captchaMsgBtn.setText(String.format(Locale.getDefault(), "%d秒后重新发送", time));
        }

        @Override
        public void onTimeFinish() {
            captchaMsgBtn.setEnabled(true);
            captchaMsgBtn.setText(R.string.login_captcha_tv);
        }
    };

    @Override
    public void showAskCaptcha() {
        // Called by the presenter only after the captcha request succeeds, so a failed request
        // never starts the countdown.
        mCaptchaHelper.startCount();
    }

    @Override
    public void onLoginSuccess() {
        // App.popActivity runs before startActivity below, so the pop is done before the follow-up
        // screen is launched.
        App.popActivity(2);
        Extras extras = getExtras();
        // Only the five-argument start stores a next class; without one this method only pops.
        Class clazz = extras.get(KEY_NEXT_CLASS, null);
        if (clazz != null) {
            Bundle bundle = extras.get(KEY_NEXT_PARAMS);
            Intent intent = new Intent(this, clazz);
            // Each params value is copied into the intent as Serializable, so every value must be
            // Serializable or null or the cast throws ClassCastException; a next class is expected
            // to come with its params bundle.
            for (String key : bundle.keySet()) {
                intent.putExtra(key, (Serializable) bundle.get(key));
            }
            startActivity(intent);
        }
    }

    @Override
    public void setRefreshing(boolean active) {
        // Shows the blocking loading widget with a fixed message while a request runs, and
        // dismisses it when the presenter passes false.
        if (active) {
            mLoading.show("注册中...");
        } else {
            mLoading.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        Toast.show(this, msg);
    }

    @Override
    public void showUserExit(Dentist dentist) {
        // Shown when login finds an existing account; confirming stores the account through
        // updateAccountData and then follows the same success path as a new registration, while
        // cancel only closes the dialog.
        TipDialog.Builder.newInstance(this)
                .setMessage("账号已经注册，是否直接登录？")
                .setPositiveButton("登录", v -> {
                    mPresenter.updateAccountData(dentist);
                    onLoginSuccess();
                })
                .setNegativeButton("取消")
                .show();
    }

    @Override
    public void showCaptchaError(String msg) {
        Toast.show(this, msg);
    }

    /**
     * Each branch checks the input again even though the watchers already enable the buttons, so a
     * click never sends an invalid phone.
     */
    @OnClick({R.id.captcha_msg_btn, R.id.login_agreement_btn, R.id.login_btn, R.id.login_privacy_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.captcha_msg_btn: {
                String phone = usernameEdt.getText().toString().trim();
                // A bad phone is rejected with a toast before any request; otherwise the presenter
                // asks for an SMS captcha.
                if (!StringUtil.isPhoneNumber(phone)) {
                    Toast.show(this, "请输入正确的手机号");
                    return;
                }
                mPresenter.getCaptcha(phone, CaptchaStyle.sms);
                break;
            }
            case R.id.login_agreement_btn: {
                // Opens the user agreement page in the shared web view with a fixed title.
                CommonWebViewActivity.start(this,
                        "https://app.example/multiPointLegal.html",
                        "示例云用户服务协议");
                break;
            }
            case R.id.login_btn: {
                String phone = usernameEdt.getText().toString().trim();
                if (!StringUtil.isPhoneNumber(phone)) {
                    Toast.show(this, "请输入正确的手机号");
                    return;
                }
                String captcha = mPasswordEdt.getText().toString().trim();
                if (TextUtils.isEmpty(captcha)) {
                    Toast.show(this, "请输入验证码");
                    return;
                }
                // The agreement checkbox is checked last, after the phone and captcha, and only
                // blocks submission; it does not disable the button.
                if (!mAgreeCheckBox.isChecked()) {
                    Toast.show(this, "请阅读并同意用户协议和隐私政策");
                    return;
                }
                // The phone is saved as the last username before the request, so it is kept even
                // if registration fails.
                AppConfig.saveStringExtra(AppConfig.AppKey.lastUsername, phone);
                String name = mNameEditText.getText().toString();
                // The name is sent as typed; only the phone and captcha are trimmed.
                mPresenter.register(phone, captcha, name);
                break;
            }
            // Opens the privacy policy page the same way as the agreement link.
            case R.id.login_privacy_btn: {
                CommonWebViewActivity.start(this,
                        "https://app.example/multiPointPrivacy.html",
                        "示例云隐私政策");
                break;
            }
        }
    }

    /**
     * Opens registration empty, so onCreate falls back to an empty phone and captcha.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    public static void start(Context context, String tel, String captcha) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(KEY_TEL, tel);
        intent.putExtra(KEY_CAPTCHA, captcha);
        context.startActivity(intent);
    }

    /**
     * Also carries a follow-up activity class and its params, which onLoginSuccess uses to
     * continue to that screen.
     */
    public static void start(Context context, String tel, String captcha, Class clazz, Bundle params) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(KEY_TEL, tel);
        intent.putExtra(KEY_CAPTCHA, captcha);
        intent.putExtra(KEY_NEXT_PARAMS, params);
        intent.putExtra(KEY_NEXT_CLASS, clazz);
        context.startActivity(intent);
    }
}
