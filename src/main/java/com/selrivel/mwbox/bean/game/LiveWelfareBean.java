package com.selrivel.mwbox.bean.game;

/**
 * A red packet sent in a live room.
 */
public class LiveWelfareBean {
    public String liveId;
    public String number;
}
