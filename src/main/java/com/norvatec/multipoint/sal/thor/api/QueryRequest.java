/*
 * Describes a query: the selected field names, filter conditions, an optional limit and an
 * ordering. QueryApi reads getLimits to decide whether to page, and the add methods create their
 * collections on first use.
 */
package com.norvatec.multipoint.sal.thor.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class QueryRequest<C extends ConditionField> extends CommonRequest {

	private List<String> fields;

	private List<ConditionPair<C>> conditions;

	private OptionLimit limits;

	private OptionOrderby optionOrderby;

	public List<String> getFields() {
		return fields;
	}

	/**
	 * Replaces any current list with a new ArrayList, whereas the List overload below stores the
	 * caller's list as it is.
	 */
	public void setFields(String... fields) {
		this.fields = new ArrayList<>();
		this.fields.addAll(Arrays.asList(fields));
	}

	public void addFields(String... fields) {
		if (null == this.fields) {
			this.fields = new ArrayList<>();
		}
		this.fields.addAll(Arrays.asList(fields));
	}

	public void setOptionOrderby(OptionOrderby optionOrderby) {
		this.optionOrderby = optionOrderby;
	}
	
	public OptionOrderby getOptionOrderby() {
		return optionOrderby;
	}
	
	public void addOrderBy(String key, boolean orderBy) {
		if (this.optionOrderby == null) {
			optionOrderby = new OptionOrderby();
		}
		optionOrderby.addOrderby(key, orderBy);
	}

	/**
	 * Uses the constant's name() as the ordering key, so enum constants and strings share one map.
	 */
	public void addOrderBy(Enum key, boolean orderBy) {
		if (this.optionOrderby == null) {
			optionOrderby = new OptionOrderby();
		}
		optionOrderby.addOrderby(key.name(), orderBy);
	}
	
	public OptionLimit getLimits() {
		return limits;
	}

	public void setLimits(OptionLimit limits) {
		this.limits = limits;
	}

	/**
	 * No arguments or null clears the limits, which QueryApi relies on after paging. Otherwise an
	 * existing OptionLimit is reused, so one passed in through the other overload is changed in
	 * place.
	 */
	public void setLimits(Integer... limits) {
		if (null == limits || limits.length < 1) {
			this.limits = null;
		} else {
			if (null == this.limits) {
				this.limits = new OptionLimit();
			}
			this.limits.setLimit(limits);
		}
	}

	@SafeVarargs
	public final void setConditions(ConditionPair<C>... conditions) {
		this.conditions = new LinkedList<>();
		this.conditions.addAll(Arrays.asList(conditions));
	}

	public void addCondition(ConditionFunc eq, C field, Object... value) {
		if (null == conditions) {
			conditions = new LinkedList<>();
		}
		conditions.add(new ConditionPair<>(eq, field, value));
	}

	/**
	 * Only value[0] is checked; when no value is given or the first value is null, no condition is
	 * added.
	 */
	public void addNotNullCondition(ConditionFunc eq, C field, Object... value) {
		if (value != null
				&& value.length >= 1
				&& value[0] != null)
			this.addCondition(eq, field, value);
	}

	public void setFields(List<String> fields) {
		this.fields = fields;
	}

	public void setConditions(List<ConditionPair<C>> conditions) {
		this.conditions = conditions;
	}

	public List<ConditionPair<C>> getConditions() {
		return conditions;
	}
}
