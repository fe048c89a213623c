/*
 * Lists sixty-three BaseTypeField constants, with container and refModelPk first and the seven
 * constants from multiPointRentOrder to multiPointPatient at the end.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDentistIncoming;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

/**
 * Each of the closing seven shares its stem with an earlier Id-suffixed constant, such as
 * transferFromDentist with transferFromDentistId and addValue with addValueId; inserting a
 * constant anywhere but the end moves ordinal() of everything after it.
 */
public enum MultiPointDentistIncomingTypeField implements BaseTypeField{

/**
 * 容器类型
 */
 container
/**
 * 所属模型
 */
,refModelPk
,id
,multiPointRentOrderId
,multiPointDentistId
,multiPointCloudClinicId
,disease
,multiPointDiseaseId
,patientName
,nurseName
,itemName
,addTime
,channel
,multiPointChannelId
,incomingAddTime
,month
,totalMoney
,arrears
,shouldMoney
,itemMoney
,chairMoney
,serviceMoney
,processMoney
,incomingMoney
,status
,pushStatus
,sharingRatio
,remark
,stuffInfos
,stuffHistory
,fabricInfos
,fabricHistory
,stuffAdvanceMoney
,stuffActualMoney
,fabricAdvanceMoney
,fabricActualMoney
,noCountMoney
,yesCountMoney
,byoStuffMoney
,byoFabricMoney
,countHistory
,confirmStatus
,feedback
,feedbackHistory
,feedbackConfirmStatus
,transferFromDentistId
,additionalMoney
,additionalDetail
,plantNumber
,ifMonthly
,ifPlant
,plantMoney
,addValueId
,addValueMoney
,addValueInfos
,multiPointPatientId
,multiPointRentOrder
,multiPointDentist
,multiPointCloudClinic
,multiPointChannel
,transferFromDentist
,addValue
,multiPointPatient
}
