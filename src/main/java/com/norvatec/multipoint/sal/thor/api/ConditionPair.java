package com.norvatec.multipoint.sal.thor.api;

/**
 * One condition: the operator, the field name and the values, sent as func, field and values.
 * The field type is not bounded, so DelRequest can take any type argument.
 */
public class ConditionPair<C> {

    private final ConditionFunc func;

    private final C field;

    private final Object[] values;

    public ConditionPair(ConditionFunc func, C field, Object... values) {
        this.func = func;
        this.field = field;
        this.values = values;
    }

    public ConditionFunc getFunc() {
        return func;
    }

    public C getField() {
        return field;
    }

    public Object[] getValues() {
        return values;
    }
}
