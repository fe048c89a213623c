/*
 * Callbacks OrderDetailPresenter uses to report a failed or successful rating save.
 */
package com.norvatec.multipoint.ui.order.detail;

import com.norvatec.multipoint.data.bean.RentOrderRemark;

public interface OrderDetailView {
  void showError(String msg);

  void setRemarkSuccess(RentOrderRemark rentOrderRemark);
}
