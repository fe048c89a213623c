/*
 * Contract through which UCenterPresenter hands the dentist and counts, or an error message, to
 * the user-centre screen.
 */
package com.norvatec.multipoint.ui.ucenter;

import com.norvatec.multipoint.data.bean.Dentist;

public interface UCenterView {


    void setData(PageData pageData);

    void showError(String error);

    public static class PageData {
        Long orderCount;
        Long coopOrderCount;
        Long incomingCount;
        public Dentist dentist;

    }

}
