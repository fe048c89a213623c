/*
 * Tells which kind an Option is: a limit or an ordering.
 */
package com.norvatec.multipoint.sal.thor.api;

public enum OptionFunc {
    LIMIT,
    ORDERBY
}
