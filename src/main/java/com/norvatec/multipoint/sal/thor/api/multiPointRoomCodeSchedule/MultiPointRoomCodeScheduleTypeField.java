/*
 * Enumerates room-code-schedule fields as BaseTypeField constants, including multiPointNurseIds
 * and multiPointNurseNames. The list ends with multiPointRoomCode, which is multiPointRoomCodeId
 * without its Id suffix.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointRoomCodeSchedule;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointRoomCodeScheduleTypeField implements BaseTypeField {
    container,
    refModelPk,
    id,
    multiPointRoomCodeId,
    date,
    startTime,
    endTime,
    multiPointCloudClinicId,
    multiPointConsultingRoomId,
    multiPointNurseIds,
    multiPointNurseNames,
    addTime,
    multiPointRoomCode,
    ;
}
