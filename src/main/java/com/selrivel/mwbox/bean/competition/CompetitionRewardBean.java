package com.selrivel.mwbox.bean.competition;

/**
 * The reward of one competition rank; mTip is the decoration note the top three get.
 */
public class CompetitionRewardBean {
    public String rank;
    public String rankCoin;
    public String mTip;
}
