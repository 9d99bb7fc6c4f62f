/*
 * One team member's record: profile, game and stream details, the confirmation and room-management
 * flags, group, times, seat, score and public setting. isRoomMange exposes the roomMange flag.
 */
package com.selrivel.mwbox.bean.game;

/**
 * 游戏组队
 */
public class TeamUserBean {
    public String userPic;
    public String userId;
    public String teamCoin;
    public String gameImage;
    public String gameDesc;
    public String gameName;
    public String serviceStreamUrl;
    public String streamUrl;
    //是否确认游戏
    public boolean confirm;
    public boolean roomMange;
    public int roomGroup;
    public String endTime;
    public String nickName;
    public String handleTime;
    public int teamNumber;
    public String teamNo;
    public String gameMac;
    public int gameType;
    public String groupKey;
    //游戏分数
    public String score;
    //用户座位号
    public int seat;
    //是否公开
    public int teamPublic;

    public boolean isRoomMange(){
        return roomMange;
    }
}
