package com.selrivel.mwbox.bean.pay;

/**
 * A bought week/month card (chargeCardType 2..5) whose coins are received daily.
 */
public class GameCardBean {
    public int chargeCardType;
    public boolean receiveFlag;
    public String chargeScore;
    public String chargeBeginTime;
    public String chargeEndTime;
}
