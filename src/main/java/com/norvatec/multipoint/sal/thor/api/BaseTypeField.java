/*
 * Marker interface narrowing ConditionField; ModRequest and ModApi require it as their field type.
 */
package com.norvatec.multipoint.sal.thor.api;

public interface BaseTypeField extends ConditionField{}
