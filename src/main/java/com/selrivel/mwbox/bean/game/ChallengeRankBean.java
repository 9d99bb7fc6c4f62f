/*
 * Holds one row of the challenge ranking. setChallengeRank turns the raw fields into display
 * values in place, so run it once after loading.
 */
package com.selrivel.mwbox.bean.game;

import android.text.TextUtils;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.utils.AppUtils;

import app.util2.DecimalMath;

/**
 * 挑战排行榜数据
 */
public class ChallengeRankBean {
    //总分
    public String score;
    //挑战积分
    public String dareScore;
    //玩家coin
    public String coin;
    //用户等级
    public int grade;
    //用户昵称
    public String nickName;
    //用户头像
    public String userPic;
    //用户id
    public String userId;
    //排名名称
    public String rankName;
    public String rankUrl;
    public String rewardName;
    public String rankReward;

    public String mLv;
    public int mLvIcon;

    /**
     * Rounds score to zero decimals (a blank score becomes empty), trims trailing zeros from coin,
     * looks up the resource named cp_v plus grade, and pads the level label: grade 7 gives Lv07
     * and grade 12 gives Lv12.
     */
    public void setChallengeRank(){
        score = !TextUtils.isEmpty(score)? DecimalMath.strToScale(score,0):"";
        coin = DecimalMath.trimTrailingZeros(coin);
        mLvIcon = AppUtils.getResourceId(App.getInstance(),"cp_v"+grade);
        if(grade >= 10){
            mLv = "Lv" +grade;
        }else{
            mLv = "Lv0"+grade;
        }
    }

}
