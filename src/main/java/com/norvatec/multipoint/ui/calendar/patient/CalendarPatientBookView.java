/*
 * Callbacks the presenter drives: week list before loading, resetData after loading, plus loading
 * and error display.
 */
package com.norvatec.multipoint.ui.calendar.patient;

import com.norvatec.multipoint.widget.calendar.patient.CalendarPatientData;

import java.util.List;

public interface CalendarPatientBookView {
    void setDate(List<CalendarPatientData> fragmentDatas);

    void resetData();

    void showLoading();

    void hidenLoading();

    void showError(String message);
}
