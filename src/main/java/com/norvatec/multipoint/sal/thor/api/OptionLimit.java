/*
 * Limit option holding an Integer array; QueryApi fills it as offset, then count. The constructor
 * and setter store the passed varargs array itself.
 */
package com.norvatec.multipoint.sal.thor.api;

public class OptionLimit extends Option<Integer[]> {

	private Integer[] limit;
	
	public OptionLimit() {}
	
	public OptionLimit(Integer... limit) {
		this.limit = limit;
	}

	public Integer[] getLimit() {
		return limit;
	}

	public void setLimit(Integer... limit) {
		this.limit = limit;
	}

	@Override
	public OptionFunc func() {
		return OptionFunc.LIMIT;
	}

}
