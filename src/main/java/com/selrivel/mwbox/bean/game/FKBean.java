package com.selrivel.mwbox.bean.game;

/**
 * One preset feedback reason.
 */
public class FKBean {
    public String content;

    public FKBean(String content) {
        this.content = content;
    }
}
