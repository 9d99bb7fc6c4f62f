/*
 * Serializable data for one user at a game device: profile, seat number, grade, rank, game type
 * and two card identities, plus m-prefixed fields such as level icon and level tip.
 */
package com.selrivel.mwbox.bean.game;

import java.io.Serializable;

/**
 * 游戏用户
 */
public class DeviceUserBean implements Serializable {
    //用户nickName
    public String userNick;
    //用户头像
    public String userImage;
    //用户uId
    public String userId;
    //游戏对应的mac
    public String gameMac;
    //用户座位号
    public int userSeat;
    //用户等级
    public int grade;
    //点赞次数
    public String praiseNum;
    //等级名称
    public String rankName;
    //等级头像
    public String rankUrl;
    //当前游戏类型
    public int gameType;
    //用户身份
    public int cardId;
    //用户另一个身份
    public int cardIdOther;

    public int mHeadWear;

    public int mIndex;
    public boolean mOld;
    public long mTime;
    public int mLvIcon;
    public String mLvTip;
}
