/*
 * Enumerates rent-order fields as BaseTypeField constants. Container and refModelPk come first,
 * then the order's own names: schedule id lists, rent date and times, nurse and price values,
 * isDel, confirmStatus and channel data. The list closes with multiPointDentist through
 * multiPointPatient.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointRentOrder;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointRentOrderTypeField implements BaseTypeField {
    container,
    refModelPk,
    id,
    multiPointDentistId,
    multiPointConsultingRoomId,
    multiPointCloudClinicId,
    multiPointScheduleIds,
    rentDate,
    rentStartTime,
    rentEndTime,
    useNurse,
    nursePrice,
    patientInfos,
    patientName,
    disease,
    multiPointDiseaseId,
    price,
    totalPrice,
    addTime,
    isDel,
    confirmStatus,
    optid,
    multiPointRoomCodeId,
    multiPointRentOrderRemarkId,
    multiPointHouseScheduleIds,
    multiPointDentistScheduleIds,
    channel,
    multiPointChannelId,
    patientRemark,
    multiPointPatientId,
    /**
     * From here to the end, each constant except optDentist repeats the name of an earlier
     * constant ending in Id, without that suffix.
     */
    multiPointDentist,
    multiPointConsultingRoom,
    multiPointCloudClinic,
    multiPointDisease,
    optDentist,
    multiPointRoomCode,
    multiPointRentOrderRemark,
    multiPointChannel,
    multiPointPatient,
    ;
}
