/*
 * One leaderboard row. CompetitionBaseBean.setLadderInfoData rewrites its scores, mLvIcon, mLv and
 * address in place, so address ends up as display text built from userId, platform label and
 * location.
 */
package com.selrivel.mwbox.bean.competition;

/**
 * 赛事排行榜
 */

public class CompetitionRankBean {

    public String rankUrl;

    public String rankName;

    /**
     * 渠道，1 ios
     */
    public int channel;

    /**
     * 位置
     */
    public String address;

    public String weekScore,monthScore,quarterScore;

    /**
     * 等级
     */
    public int grade;


    /**
     * 等级icon
     */
    public int mLvIcon;

    /**
     * 等级文字
     */
    public String mLv;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 头像
     */
    public String userPic;
}
