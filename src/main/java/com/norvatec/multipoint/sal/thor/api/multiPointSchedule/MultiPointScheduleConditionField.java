/*
 * Exposes date, time, id and the cloud-clinic and consulting-room ids of schedule records as
 * ConditionField constants.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointSchedule;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointScheduleConditionField implements ConditionField {
    date,
    multiPointCloudClinicId,
    multiPointConsultingRoomId,
    id,
    time,
    ;
}
