/*
 * Holds up to three timed buffs with their switches, plus amount, coin, score and charge data.
 * setData must run once before the isBuff…Open checks. It caps each buff's clock at the server
 * time and scales the buff strings by 100, so a second call would scale them again.
 */
package com.selrivel.mwbox.bean.competition;

import android.text.TextUtils;

import app.util2.DecimalMath;

/**
 * buff光环类
 */

public class BuffBean {

    public int buffSwitchOne, buffSwitchTwo, buffSwitchThree;

    /**
     * 第一个光环
     */
    public String buffOne;

    public long buffOneTime;

    public long buffOneSysTime;

    /**
     * 第二个光环
     */
    public String buffTwo;

    public long buffTwoTime;

    public long buffTwoSysTime;
    /**
     * 第三个光环
     */
    public String buffThree;

    public long buffThreeTime;

    public long buffThreeSysTime;


    /**
     * 金额
     */
    public String amount;

    public String amountOld;

    public String coin;

    public String score;

    /**
     * 描述
     */
    public String desc;

    public String chargeId;

    /**
     * 系统时间
     */
    public long sysTime;

    public void setData() {
        // Capping with min means buffOneSysTime < buffOneTime holds exactly when sysTime <
        // buffOneTime. For example, sysTime 1000 with end 1500 stays open, while end 800 gives 800
        // < 800, which is closed.
        buffOneSysTime = Math.min(sysTime, buffOneTime);
        buffTwoSysTime = Math.min(sysTime, buffTwoTime);
        buffThreeSysTime = Math.min(sysTime, buffThreeTime);
        if (!TextUtils.isEmpty(buffOne)) {
            // Multiplies by 100 with zero decimal places, so "0.15" becomes "15".
            buffOne = DecimalMath.multiplyTruncated(buffOne, "100", 0);
        }
        if (!TextUtils.isEmpty(buffTwo)) {
            buffTwo = DecimalMath.multiplyTruncated(buffTwo, "100", 0);
        }
        if (!TextUtils.isEmpty(buffThree)) {
            buffThree = DecimalMath.multiplyTruncated(buffThree, "100", 0);
        }
    }

    /**
     * 判断第一个heroBUff是否有效
     */
    public boolean isBuffOneOpen() {
        return !TextUtils.isEmpty(buffOne) && buffOneSysTime < buffOneTime && buffOneTime != 0;
    }

    /**
     * 判断第二个heroBUff是否有效
     */
    public boolean isBuffTwoOpen() {
        return !TextUtils.isEmpty(buffTwo) && buffTwoSysTime < buffTwoTime && buffTwoTime != 0;
    }

    /**
     * 判断第三个heroBUff是否有效
     */
    public boolean isBuffThreeOpen() {
        return !TextUtils.isEmpty(buffThree) && buffThreeSysTime < buffThreeTime && buffThreeTime != 0;
    }
}
