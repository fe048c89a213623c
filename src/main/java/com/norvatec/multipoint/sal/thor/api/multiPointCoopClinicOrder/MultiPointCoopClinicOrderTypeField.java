/*
 * Lists twenty-five BaseTypeField constants, with container and refModelPk first.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointCoopClinicOrder;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

/**
 * The last four constants, multiPointDentist through multiPointDisease, share their stems with the
 * earlier constants multiPointDentistId, multiPointCoopClinicRoomId, multiPointCloudClinicId and
 * multiPointDiseaseId.
 */
public enum MultiPointCoopClinicOrderTypeField implements BaseTypeField{

/**
 * 容器类型
 */
 container
/**
 * 所属模型
 */
,refModelPk
,id
,multiPointDentistId
,multiPointCoopClinicRoomId
,multiPointCloudClinicId
,orderNo
,orderType
,orderDate
,multiPointHouseScheduleIds
,openid
,patientName
,patientTel
,disease
,multiPointDiseaseId
,depositPrice
,chlOrderId
,finishTime
,addTime
,isDel
,orderStatus
,multiPointDentist
,multiPointCoopClinicRoom
,multiPointCloudClinic
,multiPointDisease
}
