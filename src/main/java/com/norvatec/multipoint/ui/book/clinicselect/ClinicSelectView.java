/*
 * Callbacks the clinic-select presenter uses to hand the screen a clinic list or an error message.
 */
package com.norvatec.multipoint.ui.book.clinicselect;

import com.norvatec.multipoint.data.bean.Clinic;

import java.util.List;

public interface ClinicSelectView {
    void setData(List<Clinic> data);

    void showError(String msg);
}
