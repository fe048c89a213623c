/*
 * Callbacks from the per-dentist presenter: loaded rows, an error message, and a single changed
 * row position.
 */
package com.norvatec.multipoint.ui.income.user;

import com.norvatec.multipoint.data.bean.IncomingSummary;

import java.util.List;

public interface IncomingUserView {
    void setData(List<IncomingSummary> incomingSummaries);

    void showError(String msg);

    void notifyItemChanged(int position);
}
