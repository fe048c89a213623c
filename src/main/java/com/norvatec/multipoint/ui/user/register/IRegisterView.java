/*
 * Callbacks a registration presenter uses to drive the screen: captcha countdown, loading state,
 * errors, existing-account prompt and success.
 */
package com.norvatec.multipoint.ui.user.register;

import com.norvatec.multipoint.data.bean.Dentist;

public interface IRegisterView {

    void showAskCaptcha();

    void onLoginSuccess();

    void setRefreshing(boolean active);

    void showError(String msg);

    void showUserExit(Dentist dentist);

    void showCaptchaError(String msg);
}
