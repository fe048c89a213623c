/*
 * Builds the condition list for a count request; each add method creates the LinkedList on first
 * use, and setConditions replaces it.
 */
package com.norvatec.multipoint.sal.thor.api;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CountRequest<C extends ConditionField> extends CommonRequest {

	private List<ConditionPair<C>> conditions;

	public List<ConditionPair<C>> getConditions() {
		return conditions;
	}

	public void setConditions(ConditionPair<C>[] conditions) {
		this.conditions = new LinkedList<>();
		this.conditions.addAll(Arrays.asList(conditions));
	}
	
	/**
	 * Adds nothing when no value is given or the first value is null; only value[0] is checked, so
	 * (EQ, f, null, 5) is skipped while (EQ, f, 5, null) is added.
	 */
	public void addNotNullCondition(ConditionFunc eq, C field, Object... value) {
		if (value != null
				&& value.length >= 1
				&& value[0] != null)
			this.addCondition(eq, field, value);
	}
	
	public void addCondition(ConditionPair<C> conditionPair) {
		if (null == conditions) {
			conditions = new LinkedList<>();
		}
		conditions.add(conditionPair);
	}

	public void addCondition(ConditionFunc eq, C field, Object... value) {
		if (null == conditions) {
			conditions = new LinkedList<>();
		}
		conditions.add(new ConditionPair<>(eq, field, value));
	}
}
