/*
 * Callbacks the summary presenter uses to deliver rows, errors and the end of loading.
 */
package com.norvatec.multipoint.ui.income.summary;

import com.norvatec.multipoint.data.bean.IncomingSummary;

import java.util.List;

public interface IncomingSummaryView {

    void setData(List<IncomingSummary> incomingSummaries);

    void showError(String msg);

    void hideLoading();

}
