/*
 * Lists forty-four BaseTypeField constants, opening with container and refModelPk like the other
 * type-field enums here and ending with clinic, provinceDict and cityDict.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointCloudClinic;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

/**
 * Plain values such as lon and lat sit among plural constants such as multiPointConsultingRooms;
 * adding a constant anywhere but the end shifts ordinal() of every later one.
 */
public enum MultiPointCloudClinicTypeField implements BaseTypeField{

/**
 * 容器类型
 */
 container
/**
 * 所属模型
 */
,refModelPk
,id
,clinicId
,name
,desc
,images
,roomImages
,position
,nursePrice
,dentistProportion
,bornYear
,clinicArea
,roomNormalCnt
,roomPlantCnt
,lon
,lat
,provinceId
,provinceName
,cityId
,cityName
,address
,multiPointLocationShopMappings
,isDel
,hiden
,multiPointConsultingRooms
,scheduleTotalCnt
,addTime
,priority
,basicEquipments
,highEquipments
,offerWhiteSuit
,hasPark
,offerHighConsumables
,offerReceptionService
,offerNurse
,offerDentureProcess
,supportDisease
,multiPointCoopClinicRooms
,clinicType
,multiPointClinicMerchantInfos
,clinic
,provinceDict
,cityDict
}
