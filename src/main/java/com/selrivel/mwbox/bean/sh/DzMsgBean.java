package com.selrivel.mwbox.bean.sh;

/**
 * A pinball settlement message from the game socket, handed to the message dialog.
 */
public class DzMsgBean {
    public String msg;
}
