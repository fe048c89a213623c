package com.norvatec.multipoint.sal.thor.api;

/**
 * status is 200 on success and 400 on failure, when error tells why.
 */
public class CommonResponse {

    private int status;

    private ThorError error;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ThorError getError() {
        return error;
    }

    public void setError(ThorError error) {
        this.error = error;
    }
}
