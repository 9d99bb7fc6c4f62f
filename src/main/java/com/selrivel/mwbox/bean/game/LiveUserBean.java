package com.selrivel.mwbox.bean.game;

/**
 * A viewer shown at the top of a live room.
 */
public class LiveUserBean {
    public String userImage;
}
