package com.norvatec.multipoint.utils.rx;

import com.norvatec.multipoint.sal.thor.api.ThorError;

/**
 * The error every stream of the app ends with: a code and a message fit to show the user.
 */
public class RxException extends RuntimeException {
    /**
     * Code of an empty result; the login reads it as "no dentist for this user yet".
     */
    private static final int CODE_NULL = 400;
    private static final int CODE_UNKNOWN = -1;

    private final int code;

    public RxException(int code, String message) {
        super(message);
        this.code = code;
    }

    private RxException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * An RxException passes through unchanged; any other throwable is wrapped with its message.
     */
    public static RxException create(Throwable throwable) {
        if (throwable instanceof RxException) {
            return (RxException) throwable;
        }
        return new RxException(CODE_UNKNOWN, throwable.getMessage(), throwable);
    }

    /**
     * From the error part of a server response; a response without one still fails.
     */
    public static RxException create(ThorError error) {
        if (error == null) {
            return new RxException(CODE_UNKNOWN, "请求失败");
        }
        return new RxException(error.getErrorCode(), error.getErrorMessage());
    }

    public static RxException createNullException() {
        return new RxException(CODE_NULL, "数据不存在");
    }

    public static RxException createUCException(int errorCode, String errorMsg) {
        return new RxException(errorCode, errorMsg);
    }

    public int getCode() {
        return code;
    }
}
