/*
 * Receives a calendar tap with its motion event, the selected cells, and x and y arrays.
 */
package com.norvatec.multipoint.widget.calendar;

import android.view.MotionEvent;

import java.util.Set;

public interface CalendarClickListener {
    void onClickBook(MotionEvent event, Set<Cell> selectCells, float[] sX, float[] sY);
}
