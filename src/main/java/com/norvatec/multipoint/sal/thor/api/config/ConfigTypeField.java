/*
 * Lists three BaseTypeField constants, id, configs and configNames, in that order.
 */
package com.norvatec.multipoint.sal.thor.api.config;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum ConfigTypeField implements BaseTypeField{

 id
,configs
,configNames
}
