/*
 * Submits a rent order. It books the order when it has no id and modifies it otherwise, showing a
 * loading message for the length of the request. On success it copies the returned id onto the
 * caller's order and reports success. On failure it reports a message built by RxException.
 */
package com.norvatec.multipoint.ui.book.confirm;

import com.norvatec.multipoint.data.RentOrderRepository;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

public class BookConfirmPresenter extends BasePresenter {
    private final IBookConfirmView mView;
    private final RentOrderRepository mRepository;

    public BookConfirmPresenter(IBookConfirmView view) {
        mView = view;
        mRepository = new RentOrderRepository();
    }

    public void commit(RentOrder order) {
        mView.showLoading("提交中...");

        // For example, a new order with a null id goes to book; an order that already has an id
        // goes to mod.
        addSubscription((order.getId() == null
                ? mRepository.book(order)
                : mRepository.mod(order))
                .compose(new AsynThread<>())
                .subscribe(rentOrder -> {
                            // The id is written onto the caller's own object, so a second commit
                            // of the same order goes to mod.
                            order.setId(rentOrder.getId());
                            mView.hideLoading();
                            mView.toSuccess(order);
                        },
                        error -> {
                            // Loading is hidden in both outcomes before the result is shown.
                            mView.hideLoading();
                            mView.showError(RxException.create(error).getMessage());
                        }
                ));
    }
}
