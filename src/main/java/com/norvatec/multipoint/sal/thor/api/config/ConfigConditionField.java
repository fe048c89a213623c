/*
 * Lists two ConditionField constants, configNames then id, in declaration order.
 */
package com.norvatec.multipoint.sal.thor.api.config;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum ConfigConditionField implements ConditionField{
configNames
,id
}
