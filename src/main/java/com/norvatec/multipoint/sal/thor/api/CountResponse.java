/*
 * Reply whose data is a single Long count, alongside the CommonResponse fields.
 */
package com.norvatec.multipoint.sal.thor.api;

public class CountResponse extends CommonResponse {
    private Long data;

    public Long getData() {
        return data;
    }

    public void setData(Long count) {
        this.data = count;
    }
}
