package com.norvatec.multipoint.widget.calendar;

import android.view.MotionEvent;

import com.norvatec.multipoint.widget.calendar.patient.CalendarPatientView;

/**
 * 点击item Listener
 */

public interface ClickToBookListener {
    /**
     * Reports the tapped row and column with its datetime and title.
     */
    void onClick(CalendarPatientView view, MotionEvent event, int row, int column, String datetime, String rowTitle);
}
