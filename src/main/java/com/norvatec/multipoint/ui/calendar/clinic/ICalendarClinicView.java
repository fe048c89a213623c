/*
 * Declares the single callback through which the presenter delivers week data to the screen.
 */
package com.norvatec.multipoint.ui.calendar.clinic;

import com.norvatec.multipoint.widget.calendar.clinic.CalendarClinicData;

import java.util.List;

public interface ICalendarClinicView {
    void setData(List<CalendarClinicData> calendarSchedules);
}
