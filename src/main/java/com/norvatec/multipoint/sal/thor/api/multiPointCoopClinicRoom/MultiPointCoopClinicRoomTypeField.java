/*
 * Lists fifteen BaseTypeField constants; besides container and refModelPk, only priceDesc,
 * multiPointCloudClinic and multiPointConsultingRoom are absent from
 * MultiPointCoopClinicRoomConditionField.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointCoopClinicRoom;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointCoopClinicRoomTypeField implements BaseTypeField{

/**
 * 容器类型
 */
 container
/**
 * 所属模型
 */
,refModelPk
,id
,name
,multiPointCloudClinicId
,multiPointConsultingRoomId
,depositPrice
,roomType
,chargeType
,priceDesc
,proportion
,profitamt
,addTime
,multiPointCloudClinic
,multiPointConsultingRoom
}
