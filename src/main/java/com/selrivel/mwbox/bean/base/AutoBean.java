package com.selrivel.mwbox.bean.base;

/**
 * One line of a scrolling winners/receivers list (challenge wins, guan coin receipts).
 */
public class AutoBean {
    public int macType;
    public String nickName;
    public String userPic;
    public String score;
    public String rewardCoin;
    public long curTime;
    public long createTime;
}
