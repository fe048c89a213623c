/*
 * Enumerates room-code fields as BaseTypeField constants. The final two repeat the consulting-room
 * and cloud-clinic id names without the Id suffix.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointRoomCode;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointRoomCodeTypeField implements BaseTypeField {
    container,
    refModelPk,
    id,
    multiPointConsultingRoomId,
    multiPointCloudClinicId,
    roomCode,
    addTime,
    multiPointConsultingRoom,
    multiPointCloudClinic,
    ;
}
