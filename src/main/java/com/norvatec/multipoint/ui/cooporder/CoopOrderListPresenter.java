/*
 * Loads paged cooperation orders for the list screen and, for accounts whose role is 2, picks
 * which sub-dentist the bottom layout shows. query zips one page of orders with a total count for
 * the same selectDate, marks each order with how it compares to today, and hands both to the view.
 * lastLength is the running offset into the results: it is reset on refresh and advanced only
 * after a page arrives. setSelectDate should run before query, since both the page and the count
 * read that field.
 */
package com.norvatec.multipoint.ui.cooporder;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.CoopOrderRepository;
import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CoopOrderListPresenter extends BasePresenter {
    /**
     * Page size passed to each repository query.
     */
    private final static int MAX_SIZE = 10;
    private final CoopOrderListView mView;
    private final CoopOrderRepository mCoopOrderRepository;
    /**
     * Offset of the next page: after a refresh that returns 10 orders it is 10, and a following
     * page of 4 makes it 14.
     */
    private int lastLength;

    /**
     * -1 means no dentist has been chosen yet; initBottomLayout replaces it with a real id for
     * role-2 accounts.
     */
    private int selectId = -1;
    private String selectDate;

    public CoopOrderListPresenter(CoopOrderListView view){
        mView = view;
        mCoopOrderRepository = new CoopOrderRepository();
    }

    /**
     * For role 2 the account's own dentist list is used. A positive id is matched against that
     * list, and the first dentist is taken when nothing matches, so the list must not be empty.
     * Any other role passes null for both the selection and the list.
     */
    void initBottomLayout(int selectId){
        AccountHelper accountHelper = AccountHelper.getInstance();
        int currentRole = accountHelper.getRole();
        Dentist selectDentist = null;
        List<Dentist> dentists = null;
        if(currentRole == 2){
            Dentist parentDentist = accountHelper.getAccount();
            dentists = parentDentist.getDentists();
            if(selectId > 0){
                selectDentist = dentists.stream().filter(s -> selectId == s.getId()).findFirst().orElse(null);
            }
            if(selectDentist == null){
                selectDentist = parentDentist.getDentists().get(0);
            }
            this.selectId = selectDentist.getId();
        }
        mView.setBottomLayout(selectDentist, dentists);
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    /**
     * The dentist id comes from the logged-in account, and offset with MAX_SIZE gives the window:
     * offset 20 asks for orders 21 to 30.
     */
    private Flowable<List<CoopOrder>> buildQueryFlow(int offset, int currentRole){
        Integer dentistId = AccountHelper.getInstance().getAccount().getId();
        return mCoopOrderRepository.query(dentistId, selectDate, offset, MAX_SIZE);
    }

    /**
     * query passes selectDate here, so the total matches the paged list it is shown with.
     */
    Flowable<Long> refreshCount(String orderDate){
        AccountHelper.getInstance().getRole();
        Integer dentistId = AccountHelper.getInstance().getAccount().getId();
        return mCoopOrderRepository.count(orderDate, dentistId);
    }

    public void query(boolean isRefresh){
        if (isRefresh) {
            this.lastLength = 0;
        }
        int currentRole = AccountHelper.getInstance().getRole();
        // zip waits for both the page and the count, so setData gets them together. An error in
        // either goes to the error callback and leaves lastLength unchanged.
        Disposable disposable = Flowable.zip(buildQueryFlow(lastLength, currentRole), refreshCount(selectDate), PageData::new)
                .map(pageData -> {
                    pageData.coopOrders.forEach(s -> s.setCompareToday(DateUtils.compareToday(s.getOrderDate())));
                    return pageData;
                })
                .compose(new AsynThread<>())
                .subscribe(pageData -> {
            mView.hideLoading();
            mView.setData(isRefresh, pageData.coopOrders, pageData.count);
            // Advancing only after setData keeps the offset in step with what the view shows; an
            // empty page leaves it where it was.
            this.lastLength += pageData.coopOrders.size();
        }, ex -> {
            mView.hideLoading();
            mView.showError(RxException.create(ex).getMessage());
        });
        addSubscription(disposable);
    }

    /**
     * Pairs the zip results so the map and subscribe steps carry both values.
     */
    private static class PageData{
        private List<CoopOrder> coopOrders;
        private Long count;

        PageData(List<CoopOrder> coopOrders, Long count) {
            this.coopOrders = coopOrders;
            this.count = count;
        }
    }
}
