package com.selrivel.mwbox.bean.game;

/**
 * One gift of the live gift shop; score is its price in crystals.
 */
public class LiveGiftBean {
    public String giftId;
    public String giftName;
    public String score;
    public String showPic;
    public String svgaPic;
}
