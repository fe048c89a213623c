/*
 * Lists fifteen BaseTypeField constants, container and refModelPk first and multiPointCloudClinic
 * last; name() returns each exactly as spelled, lowercase ones such as merid and acctno included.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointClinicMerchantInfo;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointClinicMerchantInfoTypeField implements BaseTypeField{

/**
 * 容器类型
 */
 container
/**
 * 所属模型
 */
,refModelPk
,id
,multiPointCloudClinicId
,name
,businessLicenseNo
,merid
,acctno
,bankcard
,bankpro
,bankcity
,phonetoken
,status
,addTime
,multiPointCloudClinic
}
