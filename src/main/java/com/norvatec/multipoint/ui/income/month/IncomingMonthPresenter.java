/*
 * Loads one dentist's incoming records for a month and turns them into a fixed list of summary
 * rows for the view. It also sends single or batch confirm-status changes and asks the view to
 * refresh after each one succeeds. Every request first shows a loading indicator, runs through
 * AsynThread and is registered with addSubscription. Loading is hidden in the error callback or
 * the completion callback.
 */
package com.norvatec.multipoint.ui.income.month;

import com.norvatec.multipoint.data.IncomingRepository;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class IncomingMonthPresenter extends BasePresenter {
  private final IncomingMonthView mView;
  private final IncomingRepository incomingRepository;

  public IncomingMonthPresenter(IncomingMonthView view) {
    mView = view;
    incomingRepository = new IncomingRepository();
  }

  public void queryIncomingMonth(Integer dentistId, String month) {
    mView.showLoading("加载。。。");
    // The success handler does not hide loading; the completion callback does that, so the
    // indicator stays until the stream finishes.
    addSubscription(incomingRepository.queryMonth(dentistId, month)
      .compose(new AsynThread<>())
      .subscribe(monthlyDetail -> {
        // Builds six rows in a fixed order, each with its own label and the value from the
        // matching getter of the monthly detail; the same detail object goes to the view alongside
        // the list.
        List<IncomingMonthView.MonthSummary> summaryList = new LinkedList<>();
        summaryList.add(new IncomingMonthView.MonthSummary("本月实收流水合计", monthlyDetail.getTotalMoney()));
        summaryList.add(new IncomingMonthView.MonthSummary("本月门诊出库耗材费合计", monthlyDetail.getItemMoney()));
        summaryList.add(new IncomingMonthView.MonthSummary("本月自带耗材费合计", monthlyDetail.getByoStuffMoney()));
        summaryList.add(new IncomingMonthView.MonthSummary("本月门诊结算教工费合计", monthlyDetail.getProcessMoney()));
        summaryList.add(new IncomingMonthView.MonthSummary("本月自带加工费合计", monthlyDetail.getByoFabricMoney()));
        summaryList.add(new IncomingMonthView.MonthSummary("本月椅位费合计", monthlyDetail.getChairMoney()));
        mView.setData(summaryList, monthlyDetail);
      }, throwable -> {
        mView.hideLoading();
        mView.showError(RxException.create(throwable).getMessage());
      }, mView::hideLoading));
  }

  /**
   * Batch form: all ids are sent with one status in a single repository call, and on success the
   * view reloads everything instead of patching individual rows.
   */
  public void modConfirmStatus(Integer page, Collection<Integer> incomingIds, Integer status) {
    mView.showLoading("请求中...");
    addSubscription(incomingRepository.confirmStatusBath(incomingIds, status)
      .compose(new AsynThread<>())
      .subscribe(result -> mView.refresh(), throwable -> {
        mView.hideLoading();
        mView.showError(RxException.create(throwable).getMessage());
      }, mView::hideLoading));
  }

  /**
   * Single-record form of the same flow, sending one id through confirmStatus.
   */
  public void modConfirmStatus(Integer page, Integer position, Integer incomingId, Integer status) {
    mView.showLoading("请求中...");
    addSubscription(incomingRepository.confirmStatus(incomingId, status)
      .compose(new AsynThread<>())
      .subscribe(result -> mView.refresh(), throwable -> {
        mView.hideLoading();
        mView.showError(RxException.create(throwable).getMessage());
      }, mView::hideLoading));
  }


}
