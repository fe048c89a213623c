/*
 * Declares no constants, so the only RequestExtraDict value, for addExtra keys as elsewhere, is
 * null.
 */
package com.norvatec.multipoint.sal.thor.api;

public enum RequestExtraDict {
    ;
}
