/*
 * Holds a player's challenge summary: card count, won coin, challenge score, order id, the
 * challenge entries and the ranking list. Call init after the fields are loaded and before they
 * are shown: it fills blank card, coin and score strings with "0" and trims trailing zeros from
 * cardNum.
 */
package com.selrivel.mwbox.bean.game;

import android.text.TextUtils;

import com.selrivel.mwbox.bean.base.AutoBean;

import java.util.List;

import app.util2.DecimalMath;

/**
 * 挑战基础数据
 */
public class ChallengeBaseBean {
    public String cardNum;
    //赢金
    public String rewardCoin;
    //挑战积分
    public String dareScore;
    //订单id
    public String chargeId;
    //挑战列表
    public List<ChallengeBean> dareList;
    //排行榜
    public List<AutoBean> dareRankList;
    public String cardAmount;
    public String rankNum;
    //用户等级
    public String userRankLevel;

    public void init(){
        if(TextUtils.isEmpty(cardNum)){
            cardNum = "0";
        }
        if(TextUtils.isEmpty(rewardCoin)){
            rewardCoin = "0";
        }
        if(TextUtils.isEmpty(dareScore)){
            dareScore = "0";
        }
        cardNum = DecimalMath.trimTrailingZeros(cardNum);
    }

}
