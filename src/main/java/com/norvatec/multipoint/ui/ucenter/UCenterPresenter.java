/*
 * Loads the user-centre counts for the logged-in account and delivers them to a UCenterView. load
 * picks the queries by the account's role and combines the count streams with Flowable.zip into
 * one PageData. It subscribes through the AsynThread transformer and registers the subscription
 * with addSubscription. Success goes to setData, and an error is wrapped by RxException with its
 * message sent to showError.
 */
package com.norvatec.multipoint.ui.ucenter;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.CoopOrderRepository;
import com.norvatec.multipoint.data.IncomingRepository;
import com.norvatec.multipoint.data.RentOrderRepository;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;

import java.util.List;

public class UCenterPresenter extends BasePresenter {

    private final RentOrderRepository mRentOrderRepository;
    private final CoopOrderRepository mCoopOrderRepository;
    private final IncomingRepository mIncomingRepository;
    private final UCenterView mView;

    /**
     * Each presenter creates its own three repositories.
     */
    public UCenterPresenter(UCenterView view) {
        mView = view;
        mRentOrderRepository = new RentOrderRepository();
        mIncomingRepository = new IncomingRepository();
        mCoopOrderRepository = new CoopOrderRepository();
    }

    void load() {
        Dentist dentist = AccountHelper.getInstance().getAccount();
        Flowable<UCenterView.PageData> flowable;
        // A null role counts as role 1.
        Integer role = Optional.fromNullable(dentist.getRole()).or(1);
        switch (role) {
            // default sits before case 1 and falls through into it, so any role other than 2 or 3
            // runs the single-dentist queries.
            default:
            case 1:
                // zip emits only once every count has emitted, pairing them in order.
                flowable = Flowable.zip(
                        mRentOrderRepository.count(null, dentist.getId()),
                        mCoopOrderRepository.count(null, dentist.getId()),
                        mIncomingRepository.count(dentist.getId()),
                        (orderCount, coopOrderCount, incomingCount) -> {
                            UCenterView.PageData pageData = new UCenterView.PageData();
                            pageData.incomingCount = incomingCount;
                            pageData.orderCount = orderCount;
                            pageData.coopOrderCount = coopOrderCount;
                            pageData.dentist = dentist;
                            return pageData;
                        });
                break;
            // Role 2 counts across every dentist listed under the account. Example: dentists with
            // ids 4 and 9 give ids [4, 9], and an empty list gives an empty array.
            case 2: {
                List<Dentist> dentists = dentist.getDentists();
                Integer[] ids = new Integer[dentists.size()];
                for (int i = 0; i < dentists.size(); i++) {
                    ids[i] = dentists.get(i).getId();
                }
                // Only two streams are zipped here, so handleData sets the cooperation count to 0.
                flowable = Flowable.zip(
                        mRentOrderRepository.count(null, ids),
                        mIncomingRepository.count(ids),
                        handleData(dentist));
                break;
            }
            case 3: {
                // Role 3 counts by the clinic the account manages instead of by dentist id.
                Long manageClinicId = dentist.getManageClinicId();
                flowable = Flowable.zip(
                        mRentOrderRepository.countByClinicId(manageClinicId, null),
                        mIncomingRepository.countByClinicId(manageClinicId),
                        handleData(dentist));
                break;
            }
        }

        // An error ends the stream with one showError call, so only another load tries again.
        addSubscription(flowable.compose(new AsynThread<>()).subscribe(mView::setData,
                throwable -> mView.showError(RxException.create(throwable).getMessage())));
    }

    /**
     * Roles 2 and 3 share this function. The first argument is the order count and the second the
     * income count, in the order the sources are passed to zip.
     */
    private BiFunction<Long, Long, UCenterView.PageData> handleData(Dentist dentist) {
        return (orderCount, incomingCount) -> {
            UCenterView.PageData pageData = new UCenterView.PageData();
            pageData.incomingCount = incomingCount;
            pageData.orderCount = orderCount;
            pageData.coopOrderCount = 0L;
            pageData.dentist = dentist;
            return pageData;
        };
    }
}
