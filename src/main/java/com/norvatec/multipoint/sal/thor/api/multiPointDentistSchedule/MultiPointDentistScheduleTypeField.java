/*
 * Enumerates dentist-schedule fields as BaseTypeField constants: container and refModelPk first,
 * then the schedule's own names, ending with multiPointDentist, multiPointCloudClinic,
 * multiPointRentOrder and schedules. Ordinals follow this declaration order, so inserting a
 * constant shifts every later ordinal.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDentistSchedule;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointDentistScheduleTypeField implements BaseTypeField {
    container,
    refModelPk,
    id,
    multiPointDentistId,
    multiPointCloudClinicId,
    date,
    time,
    status,
    multiPointRentOrderId,
    addTime,
    multiPointDentist,
    multiPointCloudClinic,
    multiPointRentOrder,
    schedules,
    ;
}
