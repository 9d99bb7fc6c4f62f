package com.selrivel.mwbox.bean.game;

/**
 * The balances after exchanging crystals.
 */
public class LiveGiftExBean {
    public String aclCoin;
    public String crystal;
}
