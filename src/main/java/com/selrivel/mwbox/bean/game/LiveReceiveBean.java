package com.selrivel.mwbox.bean.game;

/**
 * The answer to opening a live red packet: the coins received, or ret 2 and msg.
 */
public class LiveReceiveBean {
    public int ret;
    public String msg;
    public String score;
}
