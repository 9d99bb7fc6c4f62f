/*
 * Holds a user's game coin, score, praise count and rank details. initScoreCoinBean normalizes the
 * numeric strings in place, and setSpLevel copies the rank details into the shared app config.
 */
package com.selrivel.mwbox.bean.game;

import android.text.TextUtils;

import com.selrivel.mwbox.app.App;

import app.util2.DecimalMath;

/**
 * 游戏积分
 */
public class GameScoreCoinBean {
    public String gameCoin;
    public String gameScore;
    public String praiseNum;
    public String rankName;
    public String rankUrl;
    public long currentTime;
    public int rankId;
    public String rankCharge;


    public void initScoreCoinBean(){
        initScoreCoinBean(false);
    }

    /**
     * A blank coin or score becomes "0"; otherwise trailing zeros are trimmed. A blank praise
     * count becomes "0", and with isTag it is capped at "999+" when above 999, so "1200" shows as
     * "999+" while "999" stays.
     */
    public void initScoreCoinBean(boolean isTag){
        if(!TextUtils.isEmpty(gameCoin)){
            gameCoin = DecimalMath.trimTrailingZeros(gameCoin);
        }else {
            gameCoin = "0";
        }

        if (!TextUtils.isEmpty(gameScore)) {
            gameScore = DecimalMath.trimTrailingZeros(gameScore);
        }else {
            gameScore = "0";
        }

        if (TextUtils.isEmpty(praiseNum)) {
            praiseNum = "0";
        }else if(isTag && DecimalMath.isGreater(praiseNum,"999")){
            praiseNum = "999+";
        }
    }

    /**
     * Copies the rank fields into the app config only when rankName is present, so an empty
     * response keeps the rank already stored.
     */
    public void setSpLevel(){
        if(!TextUtils.isEmpty(rankName)){
            //保存用户等级信息
            App.getAppConfig().rankId = rankId;
            App.getAppConfig().rankName = rankName;
            App.getAppConfig().rankUrl = rankUrl;
            App.getAppConfig().rankCharge = rankCharge;
        }
    }

}
