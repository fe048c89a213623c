/*
 * Fetches the patient orders of one cooperation order and requests a payment code for an amount,
 * reporting results to CoopOrderDetailView. Both requests go through AsynThread before
 * subscribing, and each Disposable is handed to addSubscription.
 */
package com.norvatec.multipoint.ui.cooporder.detail;

import com.norvatec.multipoint.data.PatientOrderRepository;
import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.disposables.Disposable;

public class CoopOrderDetailPresenter extends BasePresenter {
    private final CoopOrderDetailView mView;
    private final PatientOrderRepository mPatientOrderRepository;
    public CoopOrderDetailPresenter(CoopOrderDetailView view){
        mView = view;
        mPatientOrderRepository = new PatientOrderRepository();
    }

    public void load(CoopOrder coopOrder){
        // Only the order id is sent; any error becomes a message through RxException and goes to
        // showError.
        Disposable disposable = mPatientOrderRepository.queryByCoopOrderId(coopOrder.getId())
                .compose(new AsynThread<>()).subscribe(data -> {
                    mView.setPatientOrderData(data);
                }, ex -> {
                    mView.showError(RxException.create(ex).getMessage());
                });
        addSubscription(disposable);
    }

    public void getPayCode(CoopOrder coopOrder, Double totalPrice){
        // hideLoading runs in both the success and error callbacks, so the indicator closes
        // whatever the outcome.
        mView.showLoading("正在生成");
        Disposable disposable = mPatientOrderRepository.getPayCode(coopOrder, totalPrice)
                .compose(new AsynThread<>())
                .subscribe(data -> {
                    mView.hideLoading();
                    // If the response has no qrCode key, the loading indicator just closes and
                    // nothing else is shown.
                    if (data.containsKey("qrCode")) {
                        String qrCodeUrl = data.get("qrCode");
                        // totalPrice is the amount the activity already rounded, passed on
                        // unchanged for display.
                        mView.showPayQrcode(qrCodeUrl, totalPrice);
                    }
                }, ex -> {
                    mView.hideLoading();
                    mView.showError(RxException.create(ex).getMessage());
                });
        addSubscription(disposable);
    }
}
