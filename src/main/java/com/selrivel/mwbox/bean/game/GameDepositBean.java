/*
 * Plain data for one recharge option on the game top-up screen: amounts, display text, limit flag,
 * type and image addresses.
 */
package com.selrivel.mwbox.bean.game;

/**
 * 游戏充值界面数据
 */
public class GameDepositBean {
    public String id;
    //amount充值金额
    public String amount;
    public String amountShow;
    public String crystal;
    //是否超额度
    public boolean limitFlag;
    public int amountType;
    //游戏充值标题显示
    public String tabTypeDesc;
    public String amountScore;
    //图片显示地址
    public String imageUrl;
    public String imageHideUrl;
}
