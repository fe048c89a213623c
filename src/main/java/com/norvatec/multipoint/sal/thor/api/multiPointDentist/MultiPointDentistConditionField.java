/*
 * Lists seven ConditionField constants, each also declared in MultiPointDentistTypeField.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDentist;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointDentistConditionField implements ConditionField{
manageClinicId
,role
,name
,telephone
,id
,userId
,status
}
