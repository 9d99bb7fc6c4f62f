package com.selrivel.mwbox.bean.game;

/**
 * 首充数据
 */
public class FirstDepositBean {
    /**
     * The coin count is kept as a string, and no parsing or defaulting is done here.
     */
    public String coin;
    //实际金额
    public String amount;
    //币数量描述
    public String coinDesc;
    //首充imageUrl
    public String imageUrl;
    //首充订单id
    public String chargeId;
}
