package com.selrivel.mwbox.bean.base;

/**
 * The envelope of every API answer: a result code, its message and the payload.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public String time;
    public T data;
}
