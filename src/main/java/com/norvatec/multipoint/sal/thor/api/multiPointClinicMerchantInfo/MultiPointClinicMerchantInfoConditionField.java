/*
 * Lists six ConditionField constants in an order unlike MultiPointClinicMerchantInfoTypeField, so
 * ordinal() values do not line up between the two enums.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointClinicMerchantInfo;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointClinicMerchantInfoConditionField implements ConditionField{
multiPointCloudClinicId
,addTime
,name
,merid
,id
,status
}
