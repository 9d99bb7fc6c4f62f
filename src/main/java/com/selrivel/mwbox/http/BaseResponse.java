package com.selrivel.mwbox.http;

/**
 * The envelope of every answer of the app server: a status code, its message, the payload and the
 * server time. RxHelper unwraps it to data, or to an ApiException when code is not SUCCESS.
 */
public class BaseResponse<T> {

    /** The code of an answer that carries its data. */
    public static final int SUCCESS = 200;
    /** The code of a request whose session is no longer valid (LoginPresenter sends the user back to log in). */
    public static final int INVALID = 100;

    public int code;
    public String msg;
    public T data;
    public String time;

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
