package com.selrivel.mwbox.bean.game;

/**
 * A game-socket event posted on EventBus: what is the code, obj its payload.
 */
public class MessageBean {
    public int what;
    public Object obj;
}
