/*
 * Callbacks the clinic detail presenter uses to show the clinic, loading and errors, and to return
 * a dentist's merchant records together with the room being booked.
 */
package com.norvatec.multipoint.ui.coopclinic;

import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.CoopClinicRoom;
import com.norvatec.multipoint.data.bean.DentistMerchantInfo;

import java.util.List;

public interface CoopClinicDetailView {

    void setCloudClinic(Clinic cloudClinic);

    void showLoading(String message);

    void hideLoading();

    void showError(String error);

    void GoToBookWithCheckMerchantInfo(List<DentistMerchantInfo> dentistMerchantInfos, CoopClinicRoom coopClinicRoom);
}
