/*
 * Saves a score for an existing order remark and reports the result. modRemark sends a
 * RentOrderRemark that carries only the id and score through RentOrderRemarkRepository. On success
 * it posts a RemarkModEvent on the RxBus, which OrderListPresenter listens for, and then updates
 * its own view.
 */
package com.norvatec.multipoint.ui.order.detail;

import com.norvatec.multipoint.data.RentOrderRemarkRepository;
import com.norvatec.multipoint.data.bean.RentOrderRemark;
import com.norvatec.multipoint.event.RemarkModEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;

import io.reactivex.disposables.Disposable;

public class OrderDetailPresenter extends BasePresenter {

  private final OrderDetailView mView;
  private final RentOrderRemarkRepository mRemarkRepository;

  public OrderDetailPresenter(OrderDetailView view) {
    mView = view;
    mRemarkRepository = new RentOrderRemarkRepository();
  }

  public void modRemark(int remarkId, int rating) {
    RentOrderRemark remark = new RentOrderRemark();
    remark.setId(remarkId);
    remark.setScore(rating);
    // The event carries the remark returned by the repository, not the request object. Any failure
    // shows a fixed message instead of the error's text.
    Disposable subscribe = mRemarkRepository.mod(remark).compose(new AsynThread<>()).subscribe(data -> {
      RemarkModEvent remarkModEvent = new RemarkModEvent();
      remarkModEvent.setRentOrderRemark(data);
      RxBus.getDefault().post(remarkModEvent);
      mView.setRemarkSuccess(data);
    }, e -> {
      mView.showError("评价失败");
    });
    addSubscription(subscribe);
  }
}
