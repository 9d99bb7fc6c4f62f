/*
 * Holds a title and its end time. init parses titleEndTime as yyyy-MM-dd HH:mm:ss into mEndTime
 * milliseconds.
 */
package com.selrivel.mwbox.bean.game;

import app.util2.DateUtils;

/**
 * 系统时间和结束时间
 */
public class GameLimitationBean {
    public long sysTime;
    public String titleEndTime;
    public String title;

    public long mEndTime;

    public void init(){
        mEndTime = DateUtils.parseTimestamp(titleEndTime,"yyyy-MM-dd HH:mm:ss");
    }

}
