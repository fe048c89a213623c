/*
 * Lists room-code-schedule fields as ConditionField constants. The two constants with the
 * multiPointRoomCode_ prefix are the only ones without a same-named constant in the TypeField
 * enum.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointRoomCodeSchedule;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointRoomCodeScheduleConditionField implements ConditionField {
    multiPointRoomCodeId,
    date,
    multiPointRoomCode_multiPointCloudClinicId,
    multiPointRoomCode_multiPointConsultingRoomId,
    multiPointCloudClinicId,
    multiPointConsultingRoomId,
    startTime,
    id,
    endTime,
    ;
}
