/*
 * Describes a grouped query: conditions filter the rows, groupByFields names the grouping columns
 * and groupFuncMap pairs each aggregate function with a field name. Each add method creates its
 * collection on first use.
 */
package com.norvatec.multipoint.sal.thor.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupByRequest<C extends ConditionField> extends CommonRequest {
	
	private List<ConditionPair<C>> conditions;

	/**
	 * addGroupByField creates a HashSet, so adding the same field twice keeps one entry, and
	 * iteration order is not the order of insertion.
	 */
	private Set<String> groupByFields;
	
	private Map<GroupFunc, String> groupFuncMap;
	
	public List<ConditionPair<C>> getConditions() {
		return conditions;
	}
	
	public Set<String> getGroupByFields() {
		return groupByFields;
	}
	
	public void setGroupByFields(Set<String> groupByFields) {
		this.groupByFields = groupByFields;
	}
	
	public void addGroupByField(String groupByField) {
		if (null == this.groupByFields) {
			groupByFields = new HashSet<>();
		}
		groupByFields.add(groupByField);
	}
	
	public Map<GroupFunc, String> getGroupFuncMap() {
		return groupFuncMap;
	}
	
	public void setGroupFuncMap(Map<GroupFunc, String> groupFuncMap) {
		this.groupFuncMap = groupFuncMap;
	}
	
	/**
	 * Keyed by function, so each function holds one field: adding COUNT for a and then COUNT for b
	 * keeps only b.
	 */
	public void addGroupFunc(GroupFunc gf, String f) {
		if (null == this.groupFuncMap) {
			groupFuncMap = new HashMap<>();
		}
		groupFuncMap.put(gf, f);
	}

	public void setConditions(ConditionPair<C>[] conditions) {
		this.conditions = new LinkedList<>();
		this.conditions.addAll(Arrays.asList(conditions));
	}

	public void addCondition(ConditionPair<C> conditionPair) {
		if (null == this.conditions) {
			conditions = new LinkedList<>();
		}
		conditions.add(conditionPair);
	}
	
	public void addCondition(ConditionFunc eq, C field, Object... value) {
		if (null == this.conditions) {
			conditions = new LinkedList<>();
		}
		conditions.add(new ConditionPair<>(eq, field, value));
	}

}
