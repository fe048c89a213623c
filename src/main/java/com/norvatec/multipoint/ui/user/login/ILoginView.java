/*
 * Callbacks LoginPresenter uses to drive the login screen: loading state, errors, captcha
 * countdown, success and unregistered prompt.
 */
package com.norvatec.multipoint.ui.user.login;

public interface ILoginView {
    
    void showAskCaptcha();
    
    void setRefreshing(boolean refreshing);
    
    void showError(String errorMsg);

    void showCaptchaError(String errorMsg);

    void onLoginSuccess();

    void showNoUser(String username, String captcha);
}
