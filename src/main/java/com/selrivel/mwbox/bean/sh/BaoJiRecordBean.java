package com.selrivel.mwbox.bean.sh;

/**
 * A burst reward to receive; receiveFlag is set once received.
 */
public class BaoJiRecordBean {
    public String id;
    public String gameName;
    public String recoveryTime;
    public String recoveryNum;
    public String rewardCoin;
    public boolean receiveFlag;
}
