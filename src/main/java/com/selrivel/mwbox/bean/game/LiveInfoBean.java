/*
 * Serializable details of one live match stream: names, image, address, status, timing and gift
 * status. setTestData sets the status and gift status to 1 and replaces the stream address with a
 * fixed test address. It leaves the other fields untouched.
 */
package com.selrivel.mwbox.bean.game;

import java.io.Serializable;

/**
 * 观赛直播
 */
public class LiveInfoBean implements Serializable {
    public String id;
    public String liveImage;
    public String liveName;
    public String gameName;
    public int gameType;
    public String liveUrl;
    public int liveStatus;
    public String liveDesc;
    public String liveTime;
    public String liveUserId;
    public int giftStatus;
    //开播标题
    public String remark;
    public boolean mLiveUserFlag;

    public String liveEndTime;

    public void setTestData(){
        liveStatus = 1;
        giftStatus = 1;
        liveUrl = "https://hw-adaptive.pull.yximgs.com/gifshow/40fD6uxyn_w_hd2000.flv?hwTime=65263fca&hwSecret=YOUR_HW_SECRET&tsc=origin&oidc=watchmen&sidc=5526&fd=1&ss=s20&kabr_spts=-5000";
    }
}
