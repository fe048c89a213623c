/*
 * Callbacks through which the presenter delivers the clinic list or an error message.
 */
package com.norvatec.multipoint.ui.dentist.workclinic;

import com.norvatec.multipoint.data.bean.Clinic;

import java.util.List;

public interface DentistWorkClinicView {
    void setData(List<Clinic> clinicList);

    void showError(String msg);
}
