/*
 * Lists nine BaseTypeField constants; beyond container and refModelPk, only addTime,
 * multiPointDentist and multiPointCloudClinic are absent from
 * MultiPointDentistClinicMappingConditionField.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDentistClinicMapping;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointDentistClinicMappingTypeField implements BaseTypeField{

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
,multiPointCloudClinicId
,status
,addTime
,multiPointDentist
,multiPointCloudClinic
}
