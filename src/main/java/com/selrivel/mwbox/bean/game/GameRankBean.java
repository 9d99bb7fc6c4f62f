package com.selrivel.mwbox.bean.game;

/**
 * One entry of a room's rank list in a device push.
 */
public class GameRankBean {
    public String score;
}
