/*
 * Runs the captcha request and the two-step login against AccountRepository, subscribing on an io
 * scheduler and delivering results on the Android main thread to the ILoginView. Each request
 * turns on the loading state first and turns it off in both its success and error paths. Login
 * first signs in the operator, stores it and updates network config, then queries the user by
 * operator id. Only when that query succeeds is the user stored, a logged-in event posted and
 * success reported.
 */
package com.norvatec.multipoint.ui.user.login;

import com.norvatec.multipoint.App;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.AccountRepository;
import com.norvatec.multipoint.data.bean.Operator;
import com.norvatec.multipoint.event.LoginStatusChangeEvent;
import com.norvatec.multipoint.sal.uc.Role;
import com.norvatec.multipoint.sal.uc.captcha.CaptchaStyle;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter {
    private final ILoginView mView;
    private final AccountRepository mAccountRepository;

    public LoginPresenter(ILoginView view) {
        mView = view;
        mAccountRepository = new AccountRepository();
    }

    public void getCaptcha(String mobilePhone, CaptchaStyle action) {
        mView.setRefreshing(true);
        addSubscription(mAccountRepository.getCaptcha(mobilePhone, action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    mView.showAskCaptcha();
                    mView.setRefreshing(false);
                }, e -> {
                    RxException exception = RxException.create(e);
                    // Error code 102 gets a fixed message saying SMS captcha is limited to 3 per
                    // day and to use voice captcha instead; any other error shows its own message.
                    if (exception.getCode() == 102) {
                        mView.showCaptchaError("短信验证码一天不允许超过3次\n请使用语音验证码");
                    } else {
                        mView.showError(e.getMessage());
                    }

                    mView.setRefreshing(false);
                }));
    }

    public void login(String username, String captcha) {
        mView.setRefreshing(true);
        addSubscription(mAccountRepository.login(Role.multiPointDentist, username, captcha)
                .flatMap(operator -> {
                    // optLogin and updateNetConfig run before queryByUid, so they have already
                    // taken effect even when the user query then fails.
                    AccountHelper.getInstance().optLogin(operator);
                    App.updateNetConfig(operator);
                    return mAccountRepository.queryByUid(operator.getOptId());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    mView.setRefreshing(false);
                    AccountHelper.getInstance().login(user);
                    App.updateThirdPart(user);
                    RxBus.getDefault().post(new LoginStatusChangeEvent(true));
                    mView.onLoginSuccess();
                }, e -> {
                    final RxException exception = RxException.create(e);
                    mView.setRefreshing(false);
                    Operator operator = AccountHelper.getInstance().getOperator();
                    // Code 400 leads to the register prompt only when AccountHelper has an
                    // operator, passing its username and the entered captcha; otherwise the error
                    // message is shown.
                    if (exception.getCode() == 400 && operator != null) {
                        mView.showNoUser(operator.getUsername(), captcha);
                        return;
                    }
                    mView.showError(e.getMessage());
                }));
    }

}
