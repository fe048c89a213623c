/*
 * Lists aid then cid as the only two ConditionField constants here.
 */
package com.norvatec.multipoint.sal.thor.api.dict;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum AreaConditionField implements ConditionField{
aid
,cid
}
