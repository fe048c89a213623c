/*
 * Lists six BaseTypeField constants: container and refModelPk first, then id, name, desc and
 * addTime.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointChannel;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointChannelTypeField implements BaseTypeField{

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
,desc
,addTime
}
