/*
 * Base for request options: each subclass reports its OptionFunc, and the constants hold option
 * key strings.
 */
package com.norvatec.multipoint.sal.thor.api;

public abstract class Option<T> {
	public static final String OPTION_LIMIT_OFFSET = "offset";
	public static final String OPTION_LIMIT_NUM = "num";
	public static final String OPTION_ORDERBY = "orderby";
	public abstract OptionFunc func();
}
