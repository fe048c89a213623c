/*
 * Lists rent-order fields as ConditionField constants. Only multiPointDentist_name has no
 * same-named constant in the rent-order TypeField enum.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointRentOrder;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointRentOrderConditionField implements ConditionField {
    patientName,
    multiPointCloudClinicId,
    disease,
    multiPointConsultingRoomId,
    rentDate,
    multiPointDentist_name,
    multiPointChannelId,
    multiPointDentistId,
    confirmStatus,
    id,
    multiPointPatientId,
    ;
}
