/*
 * Lists sixteen ConditionField constants; MultiPointDentistIncomingTypeField declares fifteen of
 * them but has no constant spelled like multiPointDentist_name.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDentistIncoming;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointDentistIncomingConditionField implements ConditionField{
nurseName
,patientName
,multiPointCloudClinicId
,disease
,multiPointDentistId
,pushStatus
,incomingAddTime
,channel
,feedback
,month
,multiPointDentist_name
,multiPointChannelId
,confirmStatus
,id
,multiPointPatientId
,status
}
