/*
 * Lists six BaseTypeField constants: container and refModelPk first, then cid, aid, name and
 * level.
 */
package com.norvatec.multipoint.sal.thor.api.dict;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum AreaTypeField implements BaseTypeField{

/**
 * 容器类型
 */
 container
/**
 * 所属模型
 */
,refModelPk
,cid
,aid
,name
,level
}
