/*
 * Receives the calendar's current scroll offsets on both axes.
 */
package com.norvatec.multipoint.widget.calendar;

public interface CalendarScrollListener {
    void onScroll(int scrollX, int scrollY);
}
