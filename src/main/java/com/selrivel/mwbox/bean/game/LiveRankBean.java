/*
 * One row of a live ranking: user profile, grade, total, rank name and image, plus m-prefixed
 * display fields and the row's rankIndex.
 */
package com.selrivel.mwbox.bean.game;

/**
 * 直播排名
 */
public class LiveRankBean {
    //用户名称
    public String nickName;
    //用户头像
    public String userPic;
    //用户id
    public String userId;
    //用户等级
    public int grade;
    //总量
    public String score;
    //用户排名名称
    public String rankName;
    //排名图片url
    public String rankUrl;

    public String mNumTip;
    public String mLv;
    public int mLvIcon;
    public int rankIndex;

}
