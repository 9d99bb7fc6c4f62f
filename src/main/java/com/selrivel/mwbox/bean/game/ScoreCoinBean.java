/*
 * Result of a game round: recovered count, scores, coin, lottery number and a challenge flag.
 * initScoreCoinBean trims numbers for display. The two tip methods map lotteryNum to a quoted
 * caption, but only when something was recovered.
 */
package com.selrivel.mwbox.bean.game;

import android.text.TextUtils;

import app.util2.DecimalMath;

/**
 * 游戏积分
 */
public class ScoreCoinBean {

    public String recoveryNum;
    public String totalScore;
    public String mac;
    public String score;
    public String hitNum;
    public String coin;
    public int ret;
    public int code;
    public String msg;
    public int lotteryNum;
    //是否跳转挑战
    public int dareFlag;

    /**
     * Trims trailing zeros from score, totalScore and coin in place. There is no blank check, so
     * each field goes to DecimalMath as it is.
     */
    public void initScoreCoinBean(){
        score = DecimalMath.trimTrailingZeros(score);
        totalScore = DecimalMath.trimTrailingZeros(totalScore);
        coin = DecimalMath.trimTrailingZeros(coin);
    }

    /**
     * Returns a caption for lotteryNum 1 to 5 when recoveryNum is neither blank nor "0"; any other
     * case gives an empty string. For example, recoveryNum "0" with lotteryNum 3 gives "".
     */
    public String getBblTip(){
        if(!TextUtils.isEmpty(recoveryNum) && !TextUtils.equals(recoveryNum,"0")){
            if(lotteryNum == 1){
                return "“太棒了”";
            }else if(lotteryNum == 2){
                return "“幸运降临”";
            }else if(lotteryNum == 3){
                return "“不可思议”";
            }else if(lotteryNum == 4){
                return "“你是传奇”";
            }else if(lotteryNum == 5){
                return "“连爆大挑战”";
            }
        }
        return "";
    }

    /**
     * Uses the same recoveryNum gate as getBblTip, but maps lotteryNum 1 to 7 to its own captions;
     * other values give an empty string.
     */
    public String getTbjTip(){
        if(!TextUtils.isEmpty(recoveryNum) && !TextUtils.equals(recoveryNum,"0")){
            if(lotteryNum == 1){
                return "“JP1”";
            }else if(lotteryNum == 2){
                return "“JP2”";
            }else if(lotteryNum == 3){
                return "“JP3”";
            }else if(lotteryNum == 4){
                return "“全盘奖”";
            }else if(lotteryNum == 5){
                return "“连线”";
            }else if(lotteryNum == 6){
                return "“小玛莉”";
            }else if(lotteryNum == 7){
                return "“叠叠乐”";
            }
        }
        return "";
    }

}
