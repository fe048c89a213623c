/*
 * Lists thirteen ConditionField constants; multiPointDentist_name keeps its underscore in name(),
 * and MultiPointCoopClinicOrderTypeField has no constant spelled that way.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointCoopClinicOrder;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointCoopClinicOrderConditionField implements ConditionField{
patientName
,finishTime
,orderNo
,multiPointCloudClinicId
,disease
,multiPointDentistId
,orderStatus
,multiPointCoopClinicRoomId
,multiPointDentist_name
,chlOrderId
,id
,orderDate
,isDel
}
