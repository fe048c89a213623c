package com.norvatec.multipoint.sal.thor.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Field values of one new record. T only documents the caller's intent: the keys may come from
 * any type field enum.
 */
public class AddRequest<T> extends CommonRequest {

    private Map<BaseTypeField, Object> fields;

    public Map<BaseTypeField, Object> getFields() {
        return fields;
    }

    /**
     * Copies the given map, so later changes to it are not sent.
     */
    public void setFields(Map<? extends BaseTypeField, Object> fields) {
        this.fields = new LinkedHashMap<>(fields);
    }

    public void addField(BaseTypeField field, Object value) {
        if (fields == null) {
            fields = new LinkedHashMap<>();
        }
        fields.put(field, value);
    }
}
