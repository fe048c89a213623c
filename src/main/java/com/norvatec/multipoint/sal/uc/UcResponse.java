/*
 * Wraps a user centre answer with a status flag, a payload of type R and an error code and message
 * for failures.
 */
package com.norvatec.multipoint.sal.uc;

/**
 * User centre answer: status 0 carries data, status 1 carries errorCode and errorMsg.
 */
public class UcResponse<R> {

    /**
     * A primitive int, so a body without status reads as 0, the success value.
     */
    private int status;

    private R data;

    /**
     * Also a primitive, and it stays 0 when the answer carries no error.
     */
    private int errorCode;

    private String errorMsg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public R getData() {
        return data;
    }

    public void setData(R data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
