/*
 * Unchecked exception carrying a server error message, a numeric code and an optional time string.
 * The code stays -1 when no code is given.
 */
package com.selrivel.mwbox.http;

public class ApiException extends RuntimeException{

    private int errorCode = -1;

    private String message;

    private String time;

    public ApiException(String message) {
        this.message = message;
    }

    public ApiException(String message, int code) {
        this.message = message;
        this.errorCode = code;
    }

    public ApiException(String message, int code, String time) {
        this.message = message;
        this.errorCode = code;
        this.time = time;
    }

    private String getApiExceptionMessage(int code) {
        message = "未知错误";
        return message;
    }

    public int getCode() {
        return errorCode;
    }

    /**
     * The superclass is built with no message, so this override is what lets callers see the
     * stored text.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public void setCode(int code) {
        this.errorCode = code;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
