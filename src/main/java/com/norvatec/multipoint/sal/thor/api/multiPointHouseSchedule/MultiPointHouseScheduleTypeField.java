/*
 * Enumerates house-schedule fields as BaseTypeField constants: container and refModelPk, then the
 * ids, date, time, status and addTime, then multiPointConsultingRoom, multiPointRoomCode,
 * multiPointCloudClinic, multiPointRentOrder and schedules.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointHouseSchedule;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointHouseScheduleTypeField implements BaseTypeField {
    container,
    refModelPk,
    id,
    multiPointConsultingRoomId,
    multiPointRoomCodeId,
    multiPointCloudClinicId,
    date,
    time,
    status,
    multiPointRentOrderId,
    addTime,
    multiPointConsultingRoom,
    multiPointRoomCode,
    multiPointCloudClinic,
    multiPointRentOrder,
    schedules,
    ;
}
