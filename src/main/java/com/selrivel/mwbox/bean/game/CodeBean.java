/*
 * Tracks a redeemable code's time window and turns it into countdown display values. initCodeBean
 * parses beginTime and endTime into millisecond stamps and records the local clock. changeCodeBean
 * is then called repeatedly with the local clock; it estimates the current time from sysTime plus
 * the elapsed local time and moves mType between not started (0), running (1) and ended (2). While
 * not started it splits the wait into six digits, while running or ended it overwrites endTime
 * with a text label, so initCodeBean has to run before the first changeCodeBean.
 */
package com.selrivel.mwbox.bean.game;

import android.text.TextUtils;

import app.util2.DateUtils;

/**
 * 礼品兑换码
 */
public class CodeBean {
    //结束时间
    public String endTime;
    //开始时间
    public String beginTime;
    //兑换积分
    public String score;
    public String showTitle;
    //兑换码
    public String scoreCode;
    //等级名称
    public String rankName;
    //等级
    public int rankLevel;
    //当前时间
    public String dayTime;;
    //领取状态
    public boolean codeReceiveFlag;
    //可领取次数
    public String receiveNum;
    public int exchangeType;

    public long mBeginTime;
    public long mEndTime;
    /**
     * Milliseconds left until the next boundary in the current state; left unchanged once ended.
     */
    public long mTime;
    /**
     * Reference time that changeCodeBean advances by the elapsed local time.
     */
    public long sysTime;
    //0.未开始,1已开始，2已结束
    public int mType = -1;
    /**
     * Local clock value captured in initCodeBean, the base for measuring elapsed time.
     */
    public long mSystemTime;

    /**
     * True when the last changeCodeBean call moved mType to a different state; the first call
     * always sets it because mType starts at -1.
     */
    public boolean mChange;

    /**
     * Tens and units digits of the hours, minutes and seconds left before the start, filled only
     * in state 0.
     */
    public int mHourDecade;
    public int mHourUnit;
    public int mMinDecade;
    public int mMinUnit;
    public int mSecDecade;
    public int mSecUnit;


    public void initCodeBean(long systemTime){
        mSystemTime = systemTime;
        if(!TextUtils.isEmpty(beginTime)){
            mBeginTime = DateUtils.parseTimestamp(beginTime,"yyyy-MM-dd HH:mm:ss");
        }
        if(!TextUtils.isEmpty(endTime)){
            mEndTime = DateUtils.parseTimestamp(endTime,"yyyy-MM-dd HH:mm:ss");
        }
    }

    public void changeCodeBean(long systemTime){
        // Example: sysTime 1,000,000, mSystemTime 5,000 and systemTime 8,000 give currentTime
        // 1,003,000.
        long currentTime = sysTime + (systemTime - mSystemTime);
        if(mBeginTime > currentTime){
            mChange = mType != 0;
            mType = 0;
            mTime = mBeginTime - currentTime;
            if(mTime <= 0){
                mHourDecade = 0;
                mHourUnit = 0;
                mMinDecade = 0;
                mMinUnit = 0;
                mSecDecade = 0;
                mSecUnit = 0;
            }else{
                // Example: mTime 3,725,000 gives hour 1, min 62, minU 2 and secondU 5, so the
                // digits become 0 1, 0 2, 0 5. Hours are capped at 99 so they fit in two digits.
                int hour = (int) (mTime / (1000 * 60 * 60));
                long min = mTime / (60*1000);
                int minU = (int) (min - 60*hour);
                int secondU = (int) ((mTime / 1000) - (60 * 60 * hour) - (60 * minU));
                if(hour > 99){
                    hour = 99;
                }
                if(minU >= 60){
                    minU = 59;
                }
                if(secondU >= 60){
                    secondU = 59;
                }
                mHourDecade = hour / 10;
                mHourUnit = hour - mHourDecade * 10;
                mMinDecade = minU / 10;
                mMinUnit = minU - mMinDecade * 10;
                mSecDecade = secondU / 10;
                mSecUnit = secondU - mSecDecade * 10;
            }
        }else if (mEndTime > currentTime){
            mChange = mType != 1;
            mType = 1;
            mTime = mEndTime - currentTime;
            if(mTime <= 0){
                endTime = "剩余00:00:00过期";
            }else{
                // Same split as above, but written into endTime as a zero-padded HH:mm:ss
                // countdown label.
                int hour = (int) (mTime / (1000 * 60 * 60));
                long min = mTime / (60*1000);
                int minU = (int) (min - 60*hour);
                int secondU = (int) ((mTime / 1000) - (60 * 60 * hour) - (60 * minU));
                if(hour > 99){
                    hour = 99;
                }
                if(minU >= 60){
                    minU = 59;
                }
                if(secondU >= 60){
                    secondU = 59;
                }
                endTime = String.format("剩余%1$s:%2$s:%3$s过期"
                        , hour < 10 ? "0"+hour : hour
                        , minU < 10 ? "0"+minU : minU
                        , secondU < 10 ? "0"+secondU : secondU);
            }
        }else{
            // At or after the end, the label shows the end stamp as month-day hour:minute instead
            // of a countdown.
            mChange = mType != 2;
            mType = 2;
            endTime = DateUtils.formatTimestamp(mEndTime,"MM-dd HH:mm过期");
        }
    }

}
