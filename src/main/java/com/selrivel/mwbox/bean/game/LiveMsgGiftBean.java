package com.selrivel.mwbox.bean.game;

/**
 * A gift or praise sent in a live room, shown as an svga animation.
 */
public class LiveMsgGiftBean {
    public int ret;
    public String msg;
    public String userNick;
    public String userImage;
    public String praiseNum;
    public String giftName;
    public String showPic;
    public String svgPic;
}
