package com.selrivel.mwbox.bean.card;

/**
 * The socket's answer to using a card: ret 1 is success, cardIdOther the card now in use.
 */
public class CardRetBean {
    public int ret;
    public String msg;
    public int cardIdOther;
}
