package com.norvatec.multipoint.sal.thor.api;

import java.util.Map;

/**
 * data is keyed by the deleted ids; an id that matched nothing is absent.
 */
public class DelResponse extends CommonResponse {

    private Map<Long, Object> data;

    public Map<Long, Object> getData() {
        return data;
    }

    public void setData(Map<Long, Object> data) {
        this.data = data;
    }
}
