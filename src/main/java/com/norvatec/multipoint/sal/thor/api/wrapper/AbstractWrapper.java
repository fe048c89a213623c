package com.norvatec.multipoint.sal.thor.api.wrapper;

/**
 * Base of the request wrappers.
 */
public abstract class AbstractWrapper {
}
