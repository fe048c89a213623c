/*
 * Lists house-schedule fields as ConditionField constants. Of these, only startTime and
 * multiPointDentistId have no same-named constant in the house-schedule TypeField enum.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointHouseSchedule;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointHouseScheduleConditionField implements ConditionField {
    multiPointRoomCodeId,
    date,
    multiPointRentOrderId,
    multiPointCloudClinicId,
    multiPointConsultingRoomId,
    id,
    time,
    status,
    startTime,
    multiPointDentistId,
    ;
}
