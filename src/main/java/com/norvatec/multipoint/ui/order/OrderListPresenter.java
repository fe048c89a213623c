/*
 * Pages through rent orders for the signed-in account and hands each page, with the total count,
 * to an OrderListView. The constructor subscribes to RemarkModEvent on the RxBus, so remark
 * changes posted by OrderDetailPresenter reach the view. initBottomLayout, setSelectId and
 * setSelectDate set the dentist id and date filter that buildQueryFlow and refreshCount read.
 * query pairs the page and the count and advances lastLength, the offset of the next page; del
 * lowers that offset by one. The account role decides which repository query runs.
 */
package com.norvatec.multipoint.ui.order;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.RentOrderRepository;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.event.RemarkModEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class OrderListPresenter extends BasePresenter {

  /**
   * Page size passed to every list query, so each query call asks for at most 10 orders starting
   * at lastLength.
   */
  private static final int MAX_SIZE = 10;

  private final OrderListView mView;
  private final RentOrderRepository mRentOrderRepository;
  /**
   * -1 means no dentist picked yet; for role 2, buildQueryFlow replaces any value below 1 with the
   * account's first dentist.
   */
  private int selectId = -1;
  private String selectDate;
  /**
   * Offset of the next page, equal to the number of orders loaded. Example: after two pages of 10
   * it is 20, so the next query starts at 20; one delete brings it to 19.
   */
  private int lastLength;


  public OrderListPresenter(OrderListView orderListView) {
    mView = orderListView;
    mRentOrderRepository = new RentOrderRepository();
    // Registered with the RxBus under this presenter, which ties the subscription to this
    // instance.
    Disposable register = RxBus.getDefault().toObservable(RemarkModEvent.class).subscribe(remarkModEvent -> {
      mView.remarkMod(remarkModEvent.getRentOrderRemark());
    });
    RxBus.getDefault().register(this, register);
  }


  /**
   * For role 2, picks the dentist in the account's list whose id equals dentistId. It falls back
   * to the first entry when the id is not positive or not found, and stores the choice in
   * selectId. Other roles pass a null dentist and a null list to the view. A role-2 account needs
   * at least one dentist, or get(0) throws.
   */
  void initBottomLayout(int dentistId) {
    int role = AccountHelper.getInstance().getRole();
    Dentist dentist = null;
    List<Dentist> dentists = null;
    if (role == 2) {
      Dentist account = AccountHelper.getInstance().getAccount();
      dentists = account.getDentists();
      if (dentistId > 0) {
        for (Dentist d : dentists) {
          if (dentistId == d.getId()) {
            dentist = d;
            break;
          }
        }
      }
      if (dentist == null) {
        dentist = account.getDentists().get(0);
      }
      selectId = dentist.getId();
    }
    mView.setBottomLayout(dentist, dentists);
  }

  public void setSelectId(int id) {
    selectId = id;
  }

  public void setSelectDate(String date) {
    selectDate = date;
  }

  /**
   * Chooses the page query by role: role 2 by the selected dentist, role 3 by the managed clinic
   * id, and any other role by the account's own id. Each uses selectDate, the given offset and
   * MAX_SIZE.
   */
  private Flowable<List<RentOrder>> buildQueryFlow(int offset, int role) {
    Flowable<List<RentOrder>> objectFlowable;
    Dentist account = AccountHelper.getInstance().getAccount();
    switch (role) {
      case 2:
        // selectId is still -1 if initBottomLayout never ran. Setting it here also changes what
        // refreshCount counts afterwards.
        if (selectId < 1) {
          selectId = account.getDentists().get(0).getId();
        }
        objectFlowable = mRentOrderRepository.query(selectId, selectDate, offset, MAX_SIZE);
        break;
      case 3:
        objectFlowable = mRentOrderRepository.queryByClinicId(account.getManageClinicId(), selectDate, offset, MAX_SIZE);
        break;
      default:
        objectFlowable = mRentOrderRepository.query(account.getId(), selectDate, offset, MAX_SIZE);
        break;
    }
    return objectFlowable;
  }

  /**
   * Matches buildQueryFlow's role choice so the total counts the same orders the list shows. Note
   * that count takes the date first and then the id. The role-2 branch reads selectId as it stands
   * when called.
   */
  Flowable<Long> refreshCount(String selectDate) {
    int role = AccountHelper.getInstance().getRole();
    Dentist account = AccountHelper.getInstance().getAccount();
    Flowable<Long> countFlowable = null;
    switch (role) {
      case 2:
        countFlowable = mRentOrderRepository.count(selectDate, selectId);
        break;
      case 3:
        countFlowable = mRentOrderRepository.countByClinicId(account.getManageClinicId(), selectDate);
        break;
      default:
        countFlowable = mRentOrderRepository.count(selectDate, account.getId());
    }
    return countFlowable;
  }


  /**
   * isForce restarts from offset 0, for a refresh. Otherwise the next page is appended. The view
   * receives the same flag to decide whether to replace or append.
   */
  public void query(boolean isForce) {
    if (isForce) {
      lastLength = 0;
    }
    int role = AccountHelper.getInstance().getRole();
    // zip emits only once both the page and the count arrive, and pairs them in PageData. A
    // failure in either goes to the error callback. Java evaluates the arguments left to right, so
    // buildQueryFlow defaults selectId before refreshCount reads it.
    Disposable subscribe = Flowable.zip(buildQueryFlow(lastLength, role), refreshCount(selectDate), PageData::new)
        .map(pageData -> {
          for (RentOrder r : pageData.rentOrders) {
            // Each order's date is compared with today before delivery, inside the pipeline rather
            // than in the view.
            r.setCompareToday(DateUtils.compareToday(r.getDate()));
          }
          return pageData;
        })
        .compose(new AsynThread<>())
        .subscribe(data -> {
          mView.hideLoading();
          mView.setData(isForce, data.rentOrders, data.count);
          // Advances the offset by the number of rows actually returned; an empty page leaves it
          // unchanged.
          lastLength += data.rentOrders.size();
        }, e -> {
          mView.hideLoading();
          RxException rxException = RxException.create(e);
          mView.showError(rxException.getMessage());
        });
    // Hands the disposable to BasePresenter so it is tracked with this presenter.
    addSubscription(subscribe);
  }

  void del(RentOrder rentOrder, int position) {
    Disposable subscribe = mRentOrderRepository.del(rentOrder.getId()).compose(new AsynThread<>()).subscribe(d -> {
      mView.hideLoading();
      // Keeps the offset in step with the remaining rows. Without it, the next page would skip one
      // order.
      lastLength--;
      mView.setDelSuccess(position);
    }, e -> {
      mView.hideLoading();
      RxException rxException = RxException.create(e);
      mView.showError(rxException.getMessage());
    });
    addSubscription(subscribe);
  }

  /**
   * Pairs one page with the total count so zip can emit both as a single item.
   */
  private static class PageData {
    private List<RentOrder> rentOrders;
    private Long count;

    PageData(List<RentOrder> rentOrders, Long count) {
      this.rentOrders = rentOrders;
      this.count = count;
    }


  }
}
