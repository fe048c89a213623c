/*
 * Callbacks the presenter uses to show a loaded clinic or an error message.
 */
package com.norvatec.multipoint.ui.clinic;

import com.norvatec.multipoint.data.bean.Clinic;

public interface ClinicDetailView  {
    void setCloudClinic(Clinic clinic);

    void showError(String error);
}
