package com.selrivel.mwbox.bean.game;

/**
 * The answer to a praise command.
 */
public class PraiseMsgBean {
    public int ret;
    public int code;
    public String msg;
}
