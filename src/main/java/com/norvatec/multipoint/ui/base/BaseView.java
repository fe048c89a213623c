/*
 * Views implementing this show a loading indicator with a message and hide it.
 */
package com.norvatec.multipoint.ui.base;

public interface BaseView {

    void showLoading(String message);

    void hideLoading();
}
