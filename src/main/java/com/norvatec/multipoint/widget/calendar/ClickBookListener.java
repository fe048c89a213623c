/*
 * Receives a tapped item in a CalendarPatientView with its motion event, x and y arrays and a
 * RentOrder.
 */
package com.norvatec.multipoint.widget.calendar;

import android.view.MotionEvent;

import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.widget.calendar.patient.CalendarPatientView;

/**
 * 点击item Listener
 */

public interface ClickBookListener {
    void onClick(CalendarPatientView view, MotionEvent event, float[] x, float[] y, RentOrder rentOrder);
}
