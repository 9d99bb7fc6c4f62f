package com.selrivel.mwbox.bean.pay;

/**
 * A payment channel offered for a deposit.
 */
public class PayChannelBean {
    public int channel;
    public String channelType;
    public String title;
    public String chargePic;
}
