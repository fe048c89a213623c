/*
 * Declares what the monthly income screen must offer its presenter: a loading popup, an error
 * message, a reload of the current dentist and month, and the data to show. MonthSummary holds one
 * labelled amount of that data.
 */
package com.norvatec.multipoint.ui.income.month;

import com.norvatec.multipoint.data.bean.IncomingMonthlyDetail;

import java.util.List;

public interface IncomingMonthView {
    void showLoading(String message);

    void hideLoading();

    void showError(String message);

    /**
     * Loads the shown dentist and month again.
     */
    void refresh();

    /**
     * The summary list and the month detail arrive together in one call.
     */
    void setData(List<MonthSummary> summaries, IncomingMonthlyDetail detail);

    /**
     * One labelled amount of the month's summary list.
     */
    class MonthSummary {
        private final String name;
        /**
         * Boxed, so an amount can be null; readers must check it before unboxing or doing
         * arithmetic.
         */
        private final Double money;

        public MonthSummary(String name, Double money) {
            this.name = name;
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public Double getMoney() {
            return money;
        }
    }
}
