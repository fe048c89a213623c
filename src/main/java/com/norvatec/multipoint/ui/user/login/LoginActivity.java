/*
 * Implements the phone-and-SMS-captcha login screen as the view side of LoginPresenter. Text
 * watchers enable the captcha and login buttons only for a valid phone number and a non-empty
 * captcha. Clicks check these again, then call the presenter, which reports back through the
 * ILoginView methods. The captcha button's countdown lives in the shared CaptchaHelper, whose
 * listener is attached in onResume and removed in onPause. An optional next screen and its
 * parameters, passed through start(Context, Class, Bundle), is opened after a successful login or
 * handed on to registration.
 */
package com.norvatec.multipoint.ui.user.login;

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
import com.norvatec.multipoint.sal.uc.captcha.CaptchaStyle;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.ui.user.CaptchaHelper;
import com.norvatec.multipoint.ui.user.register.RegisterActivity;
import com.norvatec.multipoint.ui.webview.CommonWebViewActivity;
import com.norvatec.multipoint.utils.AndroidBugsSolution;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.Loading;
import com.norvatec.multipoint.widget.TipDialog;

import java.io.Serializable;
import java.util.Locale;

/**
 * 验证码登录页
 */

public class LoginActivity extends BaseActivity implements ILoginView {
    private LoginPresenter mLoginPresenter;
    @BindView(R.id.tel_edit_text)
    EditText usernameEdt;
    @BindView(R.id.captcha_msg_btn)
    TextView captchaMsgBtn;
    @BindView(R.id.captcha_edit_text)
    EditText mPasswordEdt;

    @BindView(R.id.login_btn)
    TextView mLoginBtn;
    @BindView(R.id.login_agree_checkbox)
    CheckBox mAgreeCheckBox;
    private Loading mLoading;
    private CaptchaHelper mCaptchaHelper;
    /**
     * Intent extra keys for the screen to open after login and for the Bundle of extras to give
     * it; only the three-argument start sets them.
     */
    private static final String KEY_NEXT_CLASS = "NEXT_CLASS";
    private static final String KEY_NEXT_PARAMS = "NEXT_PARAMS";
    /**
     * Drives the captcha button from the shared countdown: each tick keeps it disabled and shows
     * the seconds (45 gives 45秒后重新发送), and finishing re-enables it with its default text.
     */
    private CaptchaHelper.OnCaptchaListener captchaListener = new CaptchaHelper.OnCaptchaListener() {
        @Override
        public void onTimeStart() {

        }

        @Override
        public void onTimeTick(int count) {
            captchaMsgBtn.setEnabled(false);
            captchaMsgBtn.setText(String.format(Locale.getDefault(),"%d秒后重新发送",count));
        }

        @Override
        public void onTimeFinish() {
            captchaMsgBtn.setEnabled(true);
            captchaMsgBtn.setText(R.string.login_captcha_tv);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        AndroidBugsSolution.assistActivity(LoginActivity.this);
        mLoginPresenter = new LoginPresenter(this);
        bindPresenter(mLoginPresenter);
        mLoading = new Loading(this);
        // Entering this screen clears the stored account before a new login.
        AccountHelper.getInstance().loadOut();
        String username = AppConfig.getStringExtra(AppConfig.AppKey.lastUsername);
        // Watchers are added before the saved number is filled in, so the setText below runs them
        // and sets the button states and icons for the prefilled value.
        initWatcher();
        usernameEdt.setText(username);
        setEditTextCursorLocationEnd(usernameEdt);
        // onResume, which runs after onCreate, relies on this field being set here.
        mCaptchaHelper = CaptchaHelper.getInstance();
    }

    /**
     * 输入状态监听
     */
    private void initWatcher() {
        TextWatcher usernameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so spaces around a valid number don't stop it from enabling the
                // buttons; the click handlers trim the same way.
                String input = s.toString().trim();
                boolean isMobileNum = StringUtil.isPhoneNumber(input);
                if (isMobileNum) {
                    captchaMsgBtn.setEnabled(true);
                    usernameEdt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_login_tel_enable,0,0,0);
                } else {
                    captchaMsgBtn.setEnabled(false);
                    usernameEdt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_login_tel_unenable,0,0,0);
                }
                // Same rule as the password watcher: enabled only for a valid phone number and a
                // non-empty captcha field.
                mLoginBtn.setEnabled(!(!StringUtil.isPhoneNumber(input) || TextUtils.isEmpty(mPasswordEdt.getText().toString())));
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
                // Emptiness is checked on the untrimmed text here, so a captcha of only spaces
                // enables the login button but is then rejected on click with 请输入验证码.
                if(TextUtils.isEmpty(s.toString())){
                    mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_login_password_unenable,0,0,0);
                }else {
                    mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_login_password_enable,0,0,0);
                }
                mLoginBtn.setEnabled(StringUtil.isPhoneNumber(usernameEdt.getText().toString().trim())&& !TextUtils.isEmpty(mPasswordEdt.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mPasswordEdt.addTextChangedListener(passwordWatcher);
    }

    /**
     * 将输入框光标移到文本末尾
     * @param edt 输入框
     */
    public void setEditTextCursorLocationEnd(EditText edt) {
        CharSequence text = edt.getText();
        if (text != null) {
            // An EditText's text is Editable, which is Spannable, so this cast holds for the text
            // it returns.
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // If no countdown is running, the button is reset to its default text; if one is running,
        // the button is left as it is and the next tick updates it.
        if (!mCaptchaHelper.isRunning()) {
            captchaMsgBtn.setEnabled(true);
            captchaMsgBtn.setText(R.string.login_captcha_tv);
        }
        // Reattached on every resume because onPause removes it, which keeps timer callbacks from
        // touching this screen's views while it is paused.
        mCaptchaHelper.setOnCaptchaLister(captchaListener);
        mLoginBtn.setEnabled(!(!StringUtil.isPhoneNumber(usernameEdt.getText().toString().trim()) || TextUtils.isEmpty(mPasswordEdt.getText().toString())));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptchaHelper.setOnCaptchaLister(null);
    }


    @Override
    public void showAskCaptcha() {
        // Called after a successful captcha request; the countdown's ticks then keep the button
        // disabled for the 60-second span.
        mCaptchaHelper.startCount();
    }

    @Override
    public void onLoginSuccess() {
        // After popActivity, a next screen is opened only when the login was started with a target
        // class.
        App.popActivity(1);
        Extras extras = getExtras();
        Class nextClass = extras.get(KEY_NEXT_CLASS, null);
        if (nextClass != null) {
            Bundle nextParams = extras.get(KEY_NEXT_PARAMS);
            Intent intent = new Intent(this, nextClass);
            // Every value in the params Bundle is cast to Serializable, so callers of
            // start(Context, Class, Bundle) must put only Serializable values in it.
            for (String key : nextParams.keySet())
                intent.putExtra(key, (Serializable) nextParams.get(key));
            startActivity(intent);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Also called around the captcha request, so the 登录中... loading text shows then as well.
        if (refreshing)
            mLoading.show("登录中...");
        else
            mLoading.dismiss();
    }

    @Override
    public void showError(String errorMsg) {
        Toast.show(this, errorMsg);
    }

    @Override
    public void showCaptchaError(String errorMsg) {
        Toast.show(this, errorMsg);
    }

    @OnClick({R.id.captcha_msg_btn,R.id.login_btn,R.id.register_btn,R.id.login_privacy_btn, R.id.login_agreement_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.captcha_msg_btn:
                // The phone is checked here as well as in the watcher, since onResume can enable
                // this button without looking at the phone field.
                String phone = usernameEdt.getText().toString().trim();
                if (!StringUtil.isPhoneNumber(phone)) {
                    Toast.show(this, "请输入正确的手机号");
                    return;
                }
                mLoginPresenter.getCaptcha(phone, CaptchaStyle.sms);
                break;
            case R.id.login_btn:
                String tel = usernameEdt.getText().toString().trim();
                if (!StringUtil.isPhoneNumber(tel)) {
                    Toast.show(this, "请输入正确的手机号");
                    return;
                }
                String pwd = mPasswordEdt.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                     Toast.show(this, "请输入验证码");
                     return;
                 }

                // The agreement checkbox is checked only at click time; it doesn't affect whether
                // the login button is enabled.
                if (!mAgreeCheckBox.isChecked()) {
                    Toast.show(this, "请阅读并同意用户协议和隐私政策");
                    return;
                }
                // The number is saved before the request, so onCreate prefills it next time even
                // if this login fails.
                AppConfig.saveStringExtra(AppConfig.AppKey.lastUsername, tel);
                mLoginPresenter.login(tel, pwd);
                break;
            case R.id.register_btn:
                RegisterActivity.start(this);
                break;
            case R.id.login_privacy_btn:
                CommonWebViewActivity.start(this, "https://app.example/multiPointPrivacy.html", "示例应用隐私政策");
                break;
            case R.id.login_agreement_btn:
                CommonWebViewActivity.start(this, "https://app.example/multiPointLegal.html","示例应用用户服务协议");
                break;
            default:
                break;
        }
    }
    @Override
    public void showNoUser(String username, String captcha) {
        TipDialog.Builder.newInstance(this)
            .setMessage("您尚未注册，是否注册？")
            .setNegativeButton("取消")
            .setPositiveButton("注册", v -> {
                // When a next screen was requested, it and its params are passed on so
                // registration can lead to the same place; the username and captcha are handed
                // over in both cases.
                Extras extras = getExtras();
                Class nextClass = extras.get(KEY_NEXT_CLASS, null);
                if (nextClass != null) {
                    RegisterActivity.start(this, username, captcha, nextClass, extras.get(KEY_NEXT_PARAMS));
                } else {
                    RegisterActivity.start(this, username, captcha);
                }
            })
            .show();
    }
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Opens login with a screen to start after success and the extras for it, which onLoginSuccess
     * copies into that screen's Intent.
     */
    public static void start(Context context, Class cls, Bundle params) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_NEXT_CLASS, cls);
        intent.putExtra(KEY_NEXT_PARAMS, params);
        context.startActivity(intent);
    }
}
