/*
 * Enumerates patient-order fields as BaseTypeField constants. Container and refModelPk come first,
 * then the order's ids, number, type, dates, patient details, price, status and finishTime. The
 * list ends with multiPointCoopClinicOrder, multiPointDentist, multiPointCoopClinicRoom,
 * multiPointCloudClinic and multiPointDisease.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointPatientOrder;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointPatientOrderTypeField implements BaseTypeField {
    container,
    refModelPk,
    id,
    multiPointCoopClinicOrderId,
    multiPointDentistId,
    multiPointCoopClinicRoomId,
    multiPointCloudClinicId,
    orderNo,
    orderType,
    orderDate,
    patientName,
    patientTel,
    disease,
    multiPointDiseaseId,
    totalPrice,
    addTime,
    orderStatus,
    openid,
    chlOrderId,
    finishTime,
    multiPointCoopClinicOrder,
    multiPointDentist,
    multiPointCoopClinicRoom,
    multiPointCloudClinic,
    multiPointDisease,
    ;
}
