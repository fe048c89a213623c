/*
 * Lists twelve ConditionField constants, unsorted, so ordinal() follows only this declaration
 * order.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointCloudClinic;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointCloudClinicConditionField implements ConditionField{
cityName
,clinicType
,hiden
,name
,offerBasicConsumables
,id
,provinceName
,cityId
,hasPark
,priority
,provinceId
,offerWhiteSuit
}
