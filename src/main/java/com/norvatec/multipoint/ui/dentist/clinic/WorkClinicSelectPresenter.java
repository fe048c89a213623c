/*
 * Loads all clinics for the selection view and submits a dentist's chosen clinic ids through two
 * repositories, turning each outcome into view callbacks. Each stream is registered through
 * addSubscription from the base presenter.
 */
package com.norvatec.multipoint.ui.dentist.clinic;

import com.norvatec.multipoint.data.ClinicRepository;
import com.norvatec.multipoint.data.WorkClinicRepository;
import com.norvatec.multipoint.event.WorkClinicModEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;

import java.util.Set;

/**
 * Presenter
 */
public class WorkClinicSelectPresenter extends BasePresenter {

	private final ClinicRepository mClinicRepository;
	private final WorkClinicRepository mWorkClinicRepository;
	private final WorkClinicSelectView mView;


	public WorkClinicSelectPresenter(WorkClinicSelectView view) {
		mView = view;
		mClinicRepository = new ClinicRepository();
		mWorkClinicRepository = new WorkClinicRepository();
	}

	public void query() {
		// The arguments 0 and 100 are passed straight to the repository. On failure, the message
		// built by RxException is shown.
		addSubscription(mClinicRepository.queryAll(0, 100)
				.compose(new AsynThread<>())
				.subscribe(mView::setData, throwable -> mView.showError(RxException.create(throwable).getMessage()))
		);
	}

	public void commit(Integer dentistId, Set<Long> selected) {
		mView.showLoading("提交中...");
		addSubscription(mWorkClinicRepository.commit(dentistId, selected)
				.compose(new AsynThread<>())
				.subscribe(workClinicMap -> {
					// The event is posted before addSuccess, so bus listeners learn of the change
					// even though the view closes right after.
					RxBus.getDefault().post(new WorkClinicModEvent());
					mView.hideLoading();
					mView.addSuccess(workClinicMap);
				}, throwable -> {
					// Both the success and the failure path hide the loading indicator shown at
					// the start of commit.
					mView.hideLoading();
					mView.showError(RxException.create(throwable).getMessage());
				})
		);
	}

}
