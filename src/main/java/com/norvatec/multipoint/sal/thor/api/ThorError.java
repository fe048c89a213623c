/*
 * Holds an integer error code and a message; instances come from the constructors or getError, and
 * the setters can change either value afterwards.
 */
package com.norvatec.multipoint.sal.thor.api;

public class ThorError {

    /**
     * 错误码
     */
    private int errorCode;

    /**
     * 错误描述信息，提示消息
     */
    private String errorMessage;

    /**
     * Leaves errorCode at 0 and errorMessage null until the setters are called.
     */
    public ThorError() {

    }

    public ThorError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Builds a new instance on each call, exactly as the two-argument constructor does.
     */
    public static ThorError getError(int errorCode, String errorMessage) {
        return new ThorError(errorCode, errorMessage);
    }


    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorcode) {
        this.errorCode = errorcode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
