/*
 * Fetches one dentist's income records for an optional year-month and keeps the last result so
 * that modification events on the RxBus can update it in place. The constructor subscribes to
 * IncomingModEvent and registers that subscription under this presenter. loadData replaces the
 * stored list and hands it to the view.
 */
package com.norvatec.multipoint.ui.income.user;

import com.norvatec.multipoint.data.IncomingRepository;
import com.norvatec.multipoint.data.bean.Incoming;
import com.norvatec.multipoint.data.bean.IncomingSummary;
import com.norvatec.multipoint.event.incoming.IncomingModEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class IncomingUserPresenter extends BasePresenter {

    private final IncomingUserView mView;
    private final IncomingRepository mIncomingRepository;
    private final IncomingSummary mIncomingSummary;
    private List<IncomingSummary> summaries;

    public IncomingUserPresenter(IncomingUserView view, IncomingSummary incomingSummary) {
        this.mView = view;
        mIncomingRepository = new IncomingRepository();
        mIncomingSummary = incomingSummary;

        // mark the matching entry as confirmed when an incoming is modified
        Disposable subscribe = RxBus.getDefault()
                .toObservable(IncomingModEvent.class)
                .subscribe(event -> {
                    Incoming incoming = event.getIncoming();
                    // Events arriving before the first successful load are ignored, because there
                    // is no list to search yet.
                    if (summaries == null) return;
                    for (int i = 0; i < summaries.size(); i++) {
                        IncomingSummary summary = summaries.get(i);
                        // List index i is passed straight to notifyItemChanged. It matches the
                        // adapter position because record 0 is drawn inside the header at position
                        // 0.
                        if (incoming.getId().equals(summary.getId())) {
                            summary.setConfirmStatus(1);
                            mView.notifyItemChanged(i);
                            break;
                        }
                    }
                });
        RxBus.getDefault().register(this, subscribe);

    }

    public void loadData(String yearMonth) {
        // A null yearMonth is passed through for the unfiltered query, and 0 and 1000 are sent as
        // fixed arguments. Unlike the summary screen, there is no loading state to end in either
        // branch.
        addSubscription(mIncomingRepository.queryUserSummary( mIncomingSummary.getMultiPointDentistId(), yearMonth, 0, 1000)
                .compose(new AsynThread<>())
                .subscribe(incomingSummaries -> {
                    this.summaries = incomingSummaries;
                    mView.setData(incomingSummaries);
                }, throwable -> {
                    RxException rxException = RxException.create(throwable);
                    mView.showError(rxException.getMessage());
                }));
    }

}
