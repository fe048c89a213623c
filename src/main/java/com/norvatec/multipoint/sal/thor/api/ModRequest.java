/*
 * Describes one modification: the new values keyed by field, an Integer id, and the fields to
 * return.
 */
package com.norvatec.multipoint.sal.thor.api;

import java.util.HashMap;
import java.util.Map;

public class ModRequest<T extends BaseTypeField> extends CommonRequest {
	/**
	 * 修改字段
	 */
	private Map<T, Object> fields;
	/**
	 * id
	 */
	private Integer id;
	/**
	 * 需要返回的字段
	 */
	private T[] resFields;

	public Map<T, Object> getFields() {return fields;}

	public void setFields(Map<T, Object> fields) {
		this.fields = fields;
	}
	
	/**
	 * Creates a HashMap on first use; adding the same field again overwrites its earlier value.
	 */
	public void addField(T t, Object object) {
		if (null == fields) {
			fields = new HashMap<>();
		}
		fields.put(t, object);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public T[] getResFields() {
		return resFields;
	}
	
	public void setResFields(T[] resFields) {
		this.resFields = resFields;
	}

}
