/*
 * The user's own ladder info for a season. setData converts server fields into display fields:
 * dates from quarterTime, level icon and label from grade, and four tips from rewordInfo. It
 * overwrites quarterTime, so it should run only once.
 */
package com.selrivel.mwbox.bean.competition;

import android.text.TextUtils;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.utils.AppUtils;

import app.util2.DateUtils;

/**
 * 段位赛排行info
 */

public class CompetitionInfoBean {


    /**
     * 赛季
     */
    public String season;

    /**
     * 赛季时间
     */
    public String quarterTime;

    /**
     * 结束时间
     */
    public String mEndTime;

    public long mTime;

    /**
     * 季度积分
     */

    public String quarterScore;

    /**
     * 周积分
     */
    public String weekScore;

    /**
     * 月积分
     */
    public String monthScore;


    /**
     * 等级
     */
    public int grade;


    /**
     * 等级icon
     */
    public int mLvIcon;

    /**
     * 奖励信息
     */
    public String rewordInfo;

    public String mXzTip;

    public String mMcTip;

    public String mFzTip;

    public String mCoinTip;

    /**
     * 等级文字
     */
    public String mLv;

    public void setData() {
        if (!TextUtils.isEmpty(quarterTime)) {
            // quarterTime must match yyyy-MM-dd HH:mm:ss. It is then replaced by a bracketed range
            // built from a two-month offset of mTime and mTime's own month.
            mTime = DateUtils.parseTimestamp(quarterTime, "yyyy-MM-dd HH:mm:ss");
            mEndTime = DateUtils.formatTimestamp(mTime, "yyyy.MM.dd");
            quarterTime = String.format("（%1s-%2s获得）",
                    DateUtils.formatDateWithMonthOffset(mTime,2,"yyyy.MM"),
                    DateUtils.formatTimestamp(mTime, "yyyy.MM"));
        }
        mLvIcon = AppUtils.getResourceId(App.getInstance(), "cp_v" + grade);

        mLv = grade >= 10 ? ("Lv" + grade) : ("Lv0" + grade);

        if (!TextUtils.isEmpty(rewordInfo) && rewordInfo.contains(",")) {
            // Fewer than four comma parts throws inside the try and is caught. For example, "a,b"
            // sets mXzTip and mMcTip and leaves the other two tips unchanged.
            try {
                String[] infos = rewordInfo.split(",");
                mXzTip = infos[0];
                mMcTip = infos[1];
                mFzTip = infos[2];
                mCoinTip = infos[3];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
