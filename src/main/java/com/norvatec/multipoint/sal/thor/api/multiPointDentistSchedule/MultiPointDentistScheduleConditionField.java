/*
 * Lists dentist-schedule fields as ConditionField constants, and all seven also appear under the
 * same names in the dentist-schedule TypeField enum.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDentistSchedule;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointDentistScheduleConditionField implements ConditionField {
    date,
    multiPointRentOrderId,
    multiPointCloudClinicId,
    multiPointDentistId,
    id,
    time,
    status,
    ;
}
