package com.selrivel.mwbox.bean.card;

/**
 * A user's game card; cardType 4 is the exclusive card.
 */
public class CardBean {
    public String cardId;
    public int cardType;
    public String cardNum;
}
