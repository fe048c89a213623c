/*
 * Groups two callback types for the monthly income screens: one confirms an income item together
 * with its source and target positions, the other opens a single item.
 */
package com.norvatec.multipoint.ui.income.month;

import com.norvatec.multipoint.data.bean.Incoming;

public class IncomingClickListener {

    public interface ConfirmClick {

        void onAction(Integer oldPosition, Integer newPosition, Incoming incoming);

    }

    public interface ItemClick {

        void onAction(Incoming incoming);

    }

}
