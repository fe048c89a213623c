package com.norvatec.multipoint.sal.thor.api;

import java.util.Map;

/**
 * data maps each modified id to the record as stored after the change.
 */
public class ModResponse<R> extends CommonResponse {

    private Map<Long, R> data;

    public Map<Long, R> getData() {
        return data;
    }

    public void setData(Map<Long, R> data) {
        this.data = data;
    }
}
