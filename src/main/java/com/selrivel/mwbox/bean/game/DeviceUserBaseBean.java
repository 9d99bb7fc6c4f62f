/*
 * Serializable response for a game device room: seat fields, the users now playing, room
 * occupants, ranking and team score totals. The lookup helpers return null instead of throwing
 * when a list is absent or too short. The formatting methods rewrite numeric strings in place for
 * display.
 */
package com.selrivel.mwbox.bean.game;

import android.text.TextUtils;

import com.selrivel.mwbox.app.App;

import java.io.Serializable;
import java.util.List;

import app.util2.DecimalMath;

/**
 * 游戏用户
 */
public class DeviceUserBaseBean implements Serializable {

    public int ret;
    //用户排名
    public List<GameRankBean> rankList;
    //房间gamemAC
    public String mac;
    //正进行中用户游戏数据
    public List<DeviceUserBean> playInfo;
    public String roomNum;
    //总积分
    public String totalScore;
    //组队coin
    public String coin;
    //积分
    public String score;
    //平均积分
    public String avgScore;
    public long teamEndTime;
    //当前机器对象
    public List<DeviceUserBean> roomInfo;

    public String oneSeat;
    public String twoSeat;
    public String threeSeat;
    public String fourSeat;
    public int code;
    public String msg;
    public long sysTime;
    public String teamTotalScore;

    /**
     * Finds the first playing user whose userSeat equals seatId. Returns null when playInfo is
     * null or empty, when the app config reports no login, or when no seat matches.
     */
    public DeviceUserBean getPlayUserBean(int seatId){
        if(playInfo != null && playInfo.size() > 0 && App.getAppConfig().isLogin()){
            for (DeviceUserBean bean:playInfo){
                if(bean.userSeat == seatId){
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the playInfo entry at index, or null when the list is null or index is not below its
     * size; getRoomBean does the same for roomInfo.
     */
    public DeviceUserBean getPlayBean(int index){
        if(playInfo != null && playInfo.size() > index){
            return playInfo.get(index);
        }
        return null;
    }

    public DeviceUserBean getRoomBean(int index){
        if(roomInfo != null && roomInfo.size() > index){
            return roomInfo.get(index);
        }
        return null;
    }

    public List<DeviceUserBean> mRoomInfo;

    /**
     * Rounds avgScore to one decimal place; a blank value is left as it is.
     */
    public void setAvgScore(){
        if(!TextUtils.isEmpty(avgScore)){
            avgScore = DecimalMath.strToScale(avgScore,1);
        }
    }

    /**
     * Trims trailing zeros from score, totalScore and coin, skipping any that are blank.
     */
    public void initScoreCoinBean(){
        if (!TextUtils.isEmpty(score)) {
            score = DecimalMath.trimTrailingZeros(score);
        }
        if (!TextUtils.isEmpty(totalScore)) {
            totalScore = DecimalMath.trimTrailingZeros(totalScore);
        }
        if(!TextUtils.isEmpty(coin)){
            coin = DecimalMath.trimTrailingZeros(coin);
        }
    }

}
