/*
 * Empty interface that UC field enums implement so they can key request parameters.
 */
package com.norvatec.multipoint.sal.uc.base;

public interface BaseTypeField {
}
