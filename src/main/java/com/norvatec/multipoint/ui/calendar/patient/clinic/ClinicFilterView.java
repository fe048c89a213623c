/*
 * Callbacks the presenter uses to hand the screen clinics and the saved selection, report load
 * errors, and close it after saving.
 */
package com.norvatec.multipoint.ui.calendar.patient.clinic;

import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.BaseView;

import java.util.List;
import java.util.Set;

public interface ClinicFilterView extends BaseView {

    void toFinish();

    void setData(List<Clinic> clinics, Set<Long> selected);

    void showError(String message);
}
