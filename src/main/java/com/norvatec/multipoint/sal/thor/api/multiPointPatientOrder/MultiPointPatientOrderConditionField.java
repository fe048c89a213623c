/*
 * Lists patient-order fields as ConditionField constants. Every one except multiPointDentist_name
 * also appears under the same name in the patient-order TypeField enum.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointPatientOrder;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointPatientOrderConditionField implements ConditionField {
    patientName,
    orderType,
    multiPointCloudClinicId,
    disease,
    orderNo,
    addTime,
    multiPointDentistId,
    openid,
    multiPointCoopClinicOrderId,
    orderStatus,
    multiPointCoopClinicRoomId,
    multiPointDentist_name,
    patientTel,
    id,
    orderDate,
    ;
}
