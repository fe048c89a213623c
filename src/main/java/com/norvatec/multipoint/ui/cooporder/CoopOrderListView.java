package com.norvatec.multipoint.ui.cooporder;

import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.data.bean.Dentist;

import java.util.List;

/**
 * Callbacks the list presenter uses to hide the spinner, deliver a page with its total, report
 * errors and fill the dentist picker.
 */
public interface CoopOrderListView {
    void hideLoading();

    void setData(boolean isRefresh, List<CoopOrder> pageData, Long count);

    void showError(String message);

    void setBottomLayout(Dentist selectDentist, List<Dentist> listDentists);
}
