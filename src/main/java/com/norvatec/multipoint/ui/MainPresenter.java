/*
 * Decides calendar-tab visibility for a MainView. The tab is visible only when someone is logged
 * in and the account's role is not 3. The constructor subscribes to LoginStatusChangeEvent on
 * RxBus and registers that subscription under this presenter, so each login change re-runs the
 * check.
 */
package com.norvatec.multipoint.ui;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.event.LoginStatusChangeEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.RxBus;

import io.reactivex.disposables.Disposable;

public class MainPresenter extends BasePresenter {

	private MainView view;

	public MainPresenter(MainView view) {
		this.view = view;
		Disposable disposable = RxBus.getDefault().toObservable(LoginStatusChangeEvent.class)
			.subscribe(loginStatusChangeEvent -> judgeCalendarVisible());
		RxBus.getDefault().register(this, disposable);
	}

	public void judgeCalendarVisible() {
		if (AccountHelper.getInstance().hasLogin() &&
				AccountHelper.getInstance().getAccount().getRole() != 3){
			view.setCalendarVisible(true);
		} else {
			view.setCalendarVisible(false);
		}
	}
}
