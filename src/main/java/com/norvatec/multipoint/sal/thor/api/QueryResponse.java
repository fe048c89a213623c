package com.norvatec.multipoint.sal.thor.api;

import java.util.List;

/**
 * data holds one page of records.
 */
public class QueryResponse<R> extends CommonResponse {

    private List<R> data;

    public List<R> getData() {
        return data;
    }

    public void setData(List<R> data) {
        this.data = data;
    }
}
