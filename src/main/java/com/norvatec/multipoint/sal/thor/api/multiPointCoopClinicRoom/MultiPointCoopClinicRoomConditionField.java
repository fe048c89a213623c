/*
 * Lists ten ConditionField constants; each also appears in MultiPointCoopClinicRoomTypeField,
 * though in a different order.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointCoopClinicRoom;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointCoopClinicRoomConditionField implements ConditionField{
profitamt
,multiPointCloudClinicId
,multiPointConsultingRoomId
,proportion
,addTime
,name
,chargeType
,depositPrice
,id
,roomType
}
