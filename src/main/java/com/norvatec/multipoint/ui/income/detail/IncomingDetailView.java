/*
 * Callbacks from the presenter: record data, error text, loading dialog toggles and the confirm
 * outcome.
 */
package com.norvatec.multipoint.ui.income.detail;

import com.norvatec.multipoint.data.bean.Incoming;

public interface IncomingDetailView {
    void setData(Incoming data);

    void showError(String msg);

    void hideLoading();

    void confirmSuccess();

    void showLoading();

}
