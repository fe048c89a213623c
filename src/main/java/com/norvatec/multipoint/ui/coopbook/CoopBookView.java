package com.norvatec.multipoint.ui.coopbook;

import com.norvatec.multipoint.data.bean.CoopOrder;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Screen callbacks for booking. The presenter uses them for loading, errors, the schedule ids and
 * treatment choices, and the resulting order.
 */
public interface CoopBookView {

    void showLoading(String message);

    void hideLoading();

    void showError(String error);

    void setInitInfo(String scheduleIds, LinkedHashMap<String, List<String>> diseases);

    void toSuccess(CoopOrder cloudOrder);

    void updateCoopOrder(CoopOrder cloudOrder);
}
