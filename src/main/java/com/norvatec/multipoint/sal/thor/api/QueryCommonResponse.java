/*
 * Reply whose data can be of any type, with errors mapped by Long to a single ThorError each.
 */
package com.norvatec.multipoint.sal.thor.api;

import java.util.Map;

public class QueryCommonResponse<T> extends CommonResponse {
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
	
	private Map<Long,ThorError> errorInfo;

    public Map<Long,ThorError> getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(Map<Long,ThorError> errorInfo) {
        this.errorInfo = errorInfo;
    }

}
