/*
 * Lists thirty-three BaseTypeField constants, with container and refModelPk first and plantMoney
 * last.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDentist;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

/**
 * manageClinicId and manageClinicIds are separate constants that differ only by the trailing s, so
 * string matching against name() must be exact.
 */
public enum MultiPointDentistTypeField implements BaseTypeField{

/**
 * 容器类型
 */
 container
/**
 * 所属模型
 */
,refModelPk
,id
,userId
,name
,pinyin
,shortPinyin
,avatar
,telephone
,sharingRatio
,channelSharingRatio
,title
,clinic
,desc
,skill
,role
,contract
,status
,manageClinicId
,manageClinicIds
,password
,multiPointDentists
,addTime
,manager
,certNo
,bankCardNo
,bankName
,qualificationCert
,taxRatio
,ifMonthly
,monthlyMoney
,ifPlant
,plantMoney
}
