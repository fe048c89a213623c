/*
 * Serializable holder for a single GroupByRequest whose conditions are typed by the ConditionField
 * enum V. The request is exposed through a plain getter and setter and stays null until set.
 */
package com.norvatec.multipoint.sal.thor.api.wrapper;

import com.norvatec.multipoint.sal.thor.api.ConditionField;
import com.norvatec.multipoint.sal.thor.api.GroupByRequest;

import java.io.Serializable;

public class GroupByRequestWrapper<V extends ConditionField> extends AbstractWrapper implements Serializable {

	private GroupByRequest<V> groupByRequest;

	public GroupByRequest<V> getGroupByRequest() {
		return groupByRequest;
	}

	public void setGroupByRequest(GroupByRequest<V> groupByRequest) {
		this.groupByRequest = groupByRequest;
	}
}
