/*
 * Callbacks through which IncomingFeedbackPresenter reports loading state, success with the
 * account text, and errors.
 */
package com.norvatec.multipoint.ui.income.feedback;

public interface IncomingFeedbackView {

    void showLoading();

    void hideLoading();

    void toSuccess(String wxText);

    void showError(String errorMsg);

}
