/*
 * Lists three ConditionField constants, multiPointLocationShopId, multiPointCloudClinicId and id,
 * in that order.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointClinicLocationShopMapping;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointClinicLocationShopMappingConditionField implements ConditionField{
multiPointLocationShopId
,multiPointCloudClinicId
,id
}
