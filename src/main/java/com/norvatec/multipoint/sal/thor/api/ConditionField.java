/*
 * Empty marker interface that bounds the field type of conditions and requests.
 */
package com.norvatec.multipoint.sal.thor.api;

public interface ConditionField {

}
