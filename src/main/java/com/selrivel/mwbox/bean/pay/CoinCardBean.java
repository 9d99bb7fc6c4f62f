package com.selrivel.mwbox.bean.pay;

/**
 * A coin card that adds cardRate percent to a deposit; mEnabled/mUse are the dialog's state.
 */
public class CoinCardBean {
    public String cardId;
    public String cardName;
    public String cardRate;
    public String cardTime;
    public String mCardTip;
    public boolean mEnabled;
    public boolean mUse;
}
