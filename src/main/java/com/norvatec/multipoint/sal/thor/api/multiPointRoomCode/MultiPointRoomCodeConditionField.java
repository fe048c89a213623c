/*
 * Exposes id, roomCode, multiPointConsultingRoomId and multiPointCloudClinicId of room-code
 * records as ConditionField constants.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointRoomCode;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointRoomCodeConditionField implements ConditionField {
    id,
    roomCode,
    multiPointConsultingRoomId,
    multiPointCloudClinicId,
    ;
}
