/*
 * Lists four ConditionField constants, each also declared in
 * MultiPointDentistClinicMappingTypeField.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDentistClinicMapping;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointDentistClinicMappingConditionField implements ConditionField{
multiPointCloudClinicId
,multiPointDentistId
,id
,status
}
