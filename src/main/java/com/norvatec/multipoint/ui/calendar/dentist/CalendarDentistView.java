/*
 * Callbacks the dentist calendar presenter uses to show loading, redraw clinics and week data, and
 * report the save result.
 */
package com.norvatec.multipoint.ui.calendar.dentist;

import com.norvatec.multipoint.data.bean.Clinic;

import java.util.List;

public interface CalendarDentistView {
    void showLoading(String message);

    void hideLoading();

    void refreshClinic(Clinic clinic, List<Clinic> clinics);

    void refreshAll(Clinic currentClinic, List<Clinic> clinics);

    void refreshCurrentData();

    void showSaveSuccess();

    void showError(String message);
}
