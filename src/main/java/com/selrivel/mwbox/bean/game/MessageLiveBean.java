package com.selrivel.mwbox.bean.game;

/**
 * A live-socket event posted on EventBus: what is the code (10001..), obj its payload.
 */
public class MessageLiveBean {
    public int what;
    public Object obj;
}
