/*
 * Empty abstract base parametrised by a BaseTypeField type; declares no members.
 */
package com.norvatec.multipoint.sal.uc.base;

public abstract class BaseType<T extends BaseTypeField> {
}
