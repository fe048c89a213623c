/*
 * Enumerates schedule fields as BaseTypeField constants, including isScheduled, totalCnt and
 * availableCnt. The list ends with multiPointConsultingRoom, multiPointCloudClinic and schedules
 * after container, refModelPk and the schedule's own names.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointSchedule;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointScheduleTypeField implements BaseTypeField {
    container,
    refModelPk,
    id,
    multiPointConsultingRoomId,
    multiPointCloudClinicId,
    date,
    time,
    isScheduled,
    totalCnt,
    availableCnt,
    addTime,
    multiPointConsultingRoom,
    multiPointCloudClinic,
    schedules,
    ;
}
