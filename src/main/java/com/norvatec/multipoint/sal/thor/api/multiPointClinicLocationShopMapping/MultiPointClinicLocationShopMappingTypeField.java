/*
 * Lists seven BaseTypeField constants; after container, refModelPk and id come
 * multiPointCloudClinicId and multiPointLocationShopId, then multiPointCloudClinic and
 * multiPointLocationShop without the Id suffix.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointClinicLocationShopMapping;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointClinicLocationShopMappingTypeField implements BaseTypeField{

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
,multiPointLocationShopId
,multiPointCloudClinic
,multiPointLocationShop
}
