/*
 * Fills in the display fields of one weekly task entry. setData runs after the public fields are
 * populated, because it reads taskType and finish. It cleans up the three numeric strings, then
 * picks an icon resource and a navigation target from taskType. For type 1 it also picks the name
 * from finish.
 */
package com.selrivel.mwbox.bean.task;

import app.common.AppConstants;

import com.selrivel.mwbox.R;

import app.util2.DecimalMath;

public class TaskInfoWeekBean {

    public int taskType;
    //任务是否完成
    public boolean finish;
    public String name;
    public String finishNum;
    public String finishQuota;
    public String score;
    //是否已经领取
    public boolean finishReceive;

    public int mIcon;
    public String taskUrl;

    /**
     * Call this only after taskType, finish and the numeric strings are set. A taskType outside 1
     * to 10 leaves mIcon at 0 and taskUrl as it was.
     */
    public void setData() {
        finishQuota = DecimalMath.trimTrailingZeros(finishQuota);
        finishNum = DecimalMath.trimTrailingZeros(finishNum);
        score = DecimalMath.trimTrailingZeros(score);

        // Only type 1 overwrites name, choosing between two fixed texts by finish. Every other
        // type keeps the name it arrived with.
        if (taskType == 1) {
            mIcon = R.mipmap.tz_icon1;
            taskUrl = "ddBox://mall/mall/gameDeposit?login=true";
            if (finish) {
                name = "免费领取本周挑战卡";
            } else {
                name = "达到青铜1可免费领取";
            }
        } else if (taskType == 2) {
            mIcon = R.mipmap.tz_icon1;
            taskUrl = "ddBox://mall/mall/main?page=3&smPage=0&login=true";

        } else if (taskType == 3) {
            mIcon = R.mipmap.vip_today;
            // Type 3 takes its target from the shared AppConstants link, not from an in-app route
            // string.
            taskUrl = AppConstants.SHARE_URL;
        } else if (taskType == 4) {
            mIcon = R.mipmap.vip_today;
            taskUrl = "ddBox://mall/mall/main?page=0&smPage=0&login=true";
        } else if (taskType == 5) {
            mIcon = R.mipmap.vip_today;
            taskUrl = "ddBox://mall/mall/main?page=0&smPage=0&login=true";
        } else if (taskType == 6) {
            // Types 6 through 10 all get the same icon and the same route, so they differ only in
            // their other fields.
            mIcon = R.mipmap.vip_deposit;
            taskUrl = "ddBox://mall/mall/gameDeposit?login=true";
        } else if (taskType == 7) {
            mIcon = R.mipmap.vip_deposit;
            taskUrl = "ddBox://mall/mall/gameDeposit?login=true";
        } else if (taskType == 8) {
            mIcon = R.mipmap.vip_deposit;
            taskUrl = "ddBox://mall/mall/gameDeposit?login=true";
        } else if (taskType == 9) {
            mIcon = R.mipmap.vip_deposit;
            taskUrl = "ddBox://mall/mall/gameDeposit?login=true";
        } else if (taskType == 10) {
            mIcon = R.mipmap.vip_deposit;
            taskUrl = "ddBox://mall/mall/gameDeposit?login=true";
        }
    }
}
