/*
 * Callbacks the confirm presenter calls: loading shown and hidden around a submit, then success
 * with the order or an error message.
 */
package com.norvatec.multipoint.ui.book.confirm;

import com.norvatec.multipoint.data.bean.RentOrder;

interface IBookConfirmView {
    void toSuccess(RentOrder rentOrder);

    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);
}
