package com.selrivel.mwbox.bean.game;

/**
 * One row of a pinball room's rank list.
 */
public class GameDzRankBean {
    public String userPic;
    public String nickName;
    public String rankUrl;
    public String rankName;
    public String score;
    public String coin;
}
