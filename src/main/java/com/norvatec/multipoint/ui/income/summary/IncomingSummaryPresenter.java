/*
 * Loads the income summary list for the logged-in account and pushes either the rows or an error
 * message to IncomingSummaryView. The account's role decides how the query is scoped, and both
 * outcomes end the view's loading state.
 */
package com.norvatec.multipoint.ui.income.summary;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.IncomingRepository;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

import java.util.List;

public class IncomingSummaryPresenter extends BasePresenter {

    private final IncomingSummaryView mView;
    private final IncomingRepository mIncomingRepository;

    public IncomingSummaryPresenter(IncomingSummaryView view) {
        this.mView = view;
        mIncomingRepository = new IncomingRepository();
    }

    public void loadData() {
        Dentist account = AccountHelper.getInstance().getAccount();
        int role = account.getRole();
        Long clinicId =  null;
        List<Integer> ids =  null;
        // role 3 manages a clinic and queries by clinic, others by dentist ids
        if (3 ==  role) {
            clinicId = account.getManageClinicId();
        } else {
            // Only one of clinicId and ids is filled in either branch. The repository therefore
            // gets a clinic filter or the list of dentist ids from AccountHelper, never both.
            ids = CollectionUtils.map(AccountHelper.getInstance().getDentists(), Dentist::getId);
        }

        addSubscription(mIncomingRepository.querySummary(ids, clinicId)
                .compose(new AsynThread<>())
                .subscribe(incomingSummaries -> {
                    // hideLoading runs first in both the success and error branches, so the
                    // pull-to-refresh indicator stops whether the request succeeds or fails.
                    mView.hideLoading();
                    mView.setData(incomingSummaries);
                }, throwable -> {
                    mView.hideLoading();
                    RxException rxException = RxException.create(throwable);
                    mView.showError(rxException.getMessage());
                }));
    }

}
