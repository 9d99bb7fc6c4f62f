package com.selrivel.mwbox.bean.game;

/**
 * A big-win ("gx") notice; userId, gameType and createTime identify it, mAnim marks it shown.
 */
public class GameGxBean {
    public String userId;
    public String gameType;
    public String createTime;
    public String userPic;
    public String nickName;
    public String rankName;
    public String rankUrl;
    public String goldName;
    public boolean mAnim;
}
