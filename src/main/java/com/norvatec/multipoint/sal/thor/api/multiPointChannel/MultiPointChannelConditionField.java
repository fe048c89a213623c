/*
 * Lists name then id as the only two ConditionField constants here.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointChannel;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointChannelConditionField implements ConditionField{
name
,id
}
