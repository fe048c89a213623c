/*
 * An RxBus event carrying one login flag, given at construction; setLogin can still change it
 * after the event exists.
 */
package com.norvatec.multipoint.event;

import com.norvatec.multipoint.utils.rx.RxBus;

/**
 * Description：登陆状态变化事件
 */

public class LoginStatusChangeEvent extends RxBus.RxEvent {

    private boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public LoginStatusChangeEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
