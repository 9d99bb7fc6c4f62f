package com.selrivel.mwbox.bean.card;

/**
 * The card task of the task page: cards left to receive out of the deposit amount.
 */
public class CardTaskBean {
    public String amount;
    public String remainder;
    public String number;
    public String endTime;
    /**
     * Set when number is above 0, so the receive button is enabled.
     */
    public boolean mReceive;
}
