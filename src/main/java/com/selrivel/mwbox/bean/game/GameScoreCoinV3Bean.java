package com.selrivel.mwbox.bean.game;

/**
 * The user's score/coin block with the count of their game cards.
 */
public class GameScoreCoinV3Bean {
    public GameScoreCoinBean score;
    public String cardNum;
}
