package com.norvatec.multipoint.widget.calendar;

import android.view.MotionEvent;

import com.norvatec.multipoint.widget.calendar.patient.CalendarPatientView;

/**
 * 点击item Listener
 */

public interface ClickToBookListener {
    /**
     * Reports a tapped free slot: its screen point, date and time.
     */
    void onClick(CalendarPatientView view, MotionEvent event, int x, int y, String date, String time);
}
