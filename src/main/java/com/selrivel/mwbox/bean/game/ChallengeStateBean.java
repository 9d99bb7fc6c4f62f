package com.selrivel.mwbox.bean.game;

/**
 * Whether a challenge may start: macType 1 maintenance, 2 busy, 3 no challenge card (buy one with
 * cardAmount/chargeId).
 */
public class ChallengeStateBean {
    public int macType;
    public String cardAmount;
    public String chargeId;
}
