/*
 * Callbacks the profile-edit presenter uses for loading, errors and finishing.
 */
package com.norvatec.multipoint.ui.info.mod;

public interface InfoModView {
    void showLoading(String message);

    void hideLoading();

    void showError(String message);

    void toFinish();
}
