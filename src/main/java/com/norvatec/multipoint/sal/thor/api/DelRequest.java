/*
 * Describes a delete, either by one Long id or by a list of conditions built up with the
 * addCondition methods.
 */
package com.norvatec.multipoint.sal.thor.api;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DelRequest<V> extends CommonRequest {
    public DelRequest(Long id) {
        this.id = id;
    }

    public DelRequest() {
    }

    private Long id;//删除单个用

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    private List<ConditionPair<V>> conditions;

    public List<ConditionPair<V>> getConditions() {
        return conditions;
    }

    /**
     * Clears and refills an existing list instead of replacing it, so a list obtained earlier from
     * getConditions sees the new contents.
     */
    public void setConditions(ConditionPair<V>[] conditions) {
        if(this.conditions == null){
            this.conditions = new LinkedList<>();
        }else{
            this.conditions.clear();
        }
        this.conditions.addAll(Arrays.asList(conditions));
    }

    public void addCondition(ConditionPair<V> conditionPair) {
        if (null ==  conditions) {
            conditions = new LinkedList<>();
        }
        conditions.add(conditionPair);
    }

    /**
     * Wraps the arguments in a ConditionPair and reuses the single-pair overload, so the list is
     * still created on first use.
     */
    public void addCondition(ConditionFunc eq, V field, Object... value) {
        addCondition(new ConditionPair<>(eq, field, value));
    }
}
