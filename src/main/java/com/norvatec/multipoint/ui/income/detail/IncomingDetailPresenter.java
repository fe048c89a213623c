/*
 * Loads one income record and sends its confirmation, reporting each result to IncomingDetailView.
 * Both requests go through IncomingRepository and AsynThread, and BasePresenter.addSubscription
 * keeps their subscriptions. A failure reaches the view as the message built by RxException. A
 * successful confirmation posts IncomingModEvent on the shared RxBus.
 */
package com.norvatec.multipoint.ui.income.detail;

import com.norvatec.multipoint.data.IncomingRepository;
import com.norvatec.multipoint.data.bean.Incoming;
import com.norvatec.multipoint.event.incoming.IncomingModEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;

public class IncomingDetailPresenter extends BasePresenter {
    private final IncomingDetailView mView;
    private final IncomingRepository mIncomingRepository;

    public IncomingDetailPresenter(IncomingDetailView view) {
        mView = view;
        mIncomingRepository = new IncomingRepository();
    }

    public void loadData(Integer incomingId) {
        addSubscription(mIncomingRepository.get(incomingId)
                .compose(new AsynThread<>())
                .subscribe(incoming -> {
                    // hideLoading runs on both outcomes, so any dialog open at that point is
                    // closed either way.
                    mView.hideLoading();
                    mView.setData(incoming);
                }, throwable -> {
                    mView.hideLoading();
                    mView.showError(RxException.create(throwable).getMessage());
                }));
    }

    void confirmStatus(Integer incomingId) {
        mView.showLoading();
        // The status is sent as 1, while the activity shows its confirm buttons only for status 0.
        addSubscription(mIncomingRepository.confirmStatus(incomingId, 1)
                .compose(new AsynThread<>())
                .subscribe(success -> {
                    Incoming incoming = new Incoming();
                    incoming.setId(incomingId);
                    incoming.setConfirmStatus(1);
                    // The event carries the request result to RxBus subscribers before this view
                    // is updated.
                    RxBus.getDefault().post(new IncomingModEvent(success));
                    mView.hideLoading();
                    mView.confirmSuccess();
                }, throwable -> {
                    mView.hideLoading();
                    mView.showError(RxException.create(throwable).getMessage());
                }));
    }
}
