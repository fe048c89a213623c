/*
 * Reply carrying a map of results keyed by Long and, for errors, a nested map from Long to
 * String-keyed ThorError entries, beside whatever CommonResponse holds.
 */
package com.norvatec.multipoint.sal.thor.api;

import java.util.Map;

public class AddResponse<R> extends CommonResponse {
    private Map<Long, R> data;

    public Map<Long, R> getData() {
        return data;
    }

    public void setData(Map<Long, R> data) {
        this.data = data;
    }

    private Map<Long,Map<String,ThorError>> errorInfo;

    public Map<Long,Map<String,ThorError>> getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(Map<Long,Map<String,ThorError>> errorInfo) {
        this.errorInfo = errorInfo;
    }
}
