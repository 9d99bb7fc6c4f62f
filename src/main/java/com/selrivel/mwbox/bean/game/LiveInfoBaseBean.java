/*
 * Wraps live stream info and a viewer flag. setTestData creates the inner bean when it is null,
 * then fills it.
 */
package com.selrivel.mwbox.bean.game;

/**
 * 观赛直播
 */
public class LiveInfoBaseBean {
    public LiveInfoBean liveInfo;
    public boolean liveUserFlag;

    public void setTestData(){
        if(liveInfo == null){
            liveInfo = new LiveInfoBean();
        }
        liveInfo.setTestData();
    }
}
