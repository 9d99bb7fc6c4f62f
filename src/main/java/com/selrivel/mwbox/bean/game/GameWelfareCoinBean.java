package com.selrivel.mwbox.bean.game;

/**
 * One day of the welfare gift.
 */
public class GameWelfareCoinBean {
    public String coin;
    public String coinRate;
    public String score;
}
