/*
 * Runs the registration flow for IRegisterView on background threads and reports back on the main
 * thread. Captcha requests and login go through its own AccountRepository. A successful login
 * stores the operator and then looks up the dentist by the operator id; a found dentist leads to
 * the existing-account prompt. When the chain fails with code 400 and AccountHelper holds an
 * operator, a new dentist is created with the entered phone and name and stored as the logged-in
 * account. Each subscription is registered through addSubscription, and each path switches the
 * view's loading state off when it ends.
 */
package com.norvatec.multipoint.ui.user.register;

import com.norvatec.multipoint.App;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.AccountRepository;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.Operator;
import com.norvatec.multipoint.event.LoginStatusChangeEvent;
import com.norvatec.multipoint.sal.uc.Role;
import com.norvatec.multipoint.sal.uc.captcha.CaptchaStyle;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter {

    private final IRegisterView mView;

    private final AccountRepository mAccountRepository;

    public RegisterPresenter(IRegisterView view) {
        mView = view;
        mAccountRepository = new AccountRepository();
    }

    public void getCaptcha(final String tel, final CaptchaStyle action) {
        mView.setRefreshing(true);
        // Loading is switched on before subscribing and off in both callbacks, after
        // showAskCaptcha on success.
        addSubscription(mAccountRepository.getCaptcha(tel, action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    mView.showAskCaptcha();
                    mView.setRefreshing(false);
                }, e -> {
                    RxException exception = RxException.create(e);
                    // Error code 102 gets its own fixed message through showCaptchaError; any
                    // other error shows the exception's message through showError.
                    if (exception.getCode() == 102) {
                        mView.showCaptchaError("短信验证码一天不允许超过3次" +
                                "\n请使用语音验证码");
                    } else {
                        mView.showError(e.getMessage());
                    }
                    mView.setRefreshing(false);
                }));
    }

    /**
     * 登录，账号不存在时注册
     */
    public void register(String phone, String captcha, String name) {
        mView.setRefreshing(true);
        addSubscription(mAccountRepository.login(Role.multiPointDentist, phone, captcha)
                .flatMap(operator -> {
                    AccountHelper.getInstance().optLogin(operator);
                    App.updateNetConfig(operator);
                    return mAccountRepository.queryByUid(operator.getOptId());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    mView.setRefreshing(false);
                    mView.showUserExit(user);
                }, e -> {
                    RxException exception = RxException.create(e);
                    Operator operator = AccountHelper.getInstance().getOperator();
                    // Loading is left on in this branch because toRegister turns it off in both of
                    // its callbacks.
                    if (exception.getCode() == 400 && operator != null) {
                        toRegister(operator.getOptId(), phone, captcha, name);
                        return;
                    }
                    mView.setRefreshing(false);
                    mView.showError(e.getMessage());
                }));
    }

    /**
     * 更新信息
     *
     * @param dentist 用户
     */
    public void updateAccountData(Dentist dentist) {
        // Stores the dentist as the logged-in account and passes it to App.updateThirdPart. The
        // login-status event follows, before onLoginSuccess starts the next screen.
        AccountHelper.getInstance().login(dentist);
        App.updateThirdPart(dentist);
        RxBus.getDefault().post(new LoginStatusChangeEvent(true));
    }

    /**
     * On success the id returned by addAccount is copied onto the local dentist before it is
     * stored as the account, so the stored dentist carries that id.
     */
    private void toRegister(int id, String phone, String captcha, String name) {
        Dentist dentist = new Dentist();
        dentist.setUserId(id);
        dentist.setTelephone(phone);
        dentist.setName(name);
        addSubscription(mAccountRepository.addAccount(dentist)
                .compose(new AsynThread<>())
                .subscribe(result -> {
                    dentist.setId(result.getId());
                    updateAccountData(dentist);
                    mView.setRefreshing(false);
                    mView.onLoginSuccess();
                }, error -> {
                    mView.setRefreshing(false);
                    mView.showError(RxException.create(error).getMessage());
                }));
    }

}
