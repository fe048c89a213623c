/*
 * Callbacks OrderListPresenter uses to render paged orders with a count, errors, the end of
 * loading, deletions, the dentist picker and remark updates.
 */
package com.norvatec.multipoint.ui.order;

import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.data.bean.RentOrderRemark;

import java.util.List;

public interface OrderListView {

  void setData(boolean force, List<RentOrder> rentOrders, Long count);

  void showError(String message);

  void hideLoading();

  void setDelSuccess(int position);

  void setBottomLayout(Dentist dentist, List<Dentist> dentists);

  void remarkMod(RentOrderRemark rentOrderRemark);
}
