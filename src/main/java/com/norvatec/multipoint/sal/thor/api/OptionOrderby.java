/*
 * Ordering option mapping field names to a direction, where DESC is true and ASC is false. A
 * LinkedHashMap keeps keys in the order they were first added, and adding a key again changes its
 * direction without moving it.
 */
package com.norvatec.multipoint.sal.thor.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class OptionOrderby extends Option<Map<String, Boolean>> {

	public static final boolean DESC = true;
	
	public static final boolean ASC = false;
	
	private Map<String, Boolean> orderby;
	
	public OptionOrderby() {}
	
	public OptionOrderby(String key, Boolean value) {
		if (null == orderby) {
			orderby = new LinkedHashMap<>();
		}
		orderby.put(key, value);
	}
	
	public Map<String, Boolean> getOrderby() {
		return orderby;
	}

	public void setOrderby(Map<String, Boolean> orderby) {
		this.orderby = orderby;
	}
	
	public void addOrderby(String key, Boolean value) {
		if (null == orderby) {
			orderby = new LinkedHashMap<>();
		}
		orderby.put(key, value);
	}

	@Override
	public OptionFunc func() {
		return OptionFunc.ORDERBY;
	}
}
