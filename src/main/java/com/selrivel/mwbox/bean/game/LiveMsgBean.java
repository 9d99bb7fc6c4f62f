package com.selrivel.mwbox.bean.game;

import java.util.List;

/**
 * A live-room socket message (enter, chat, welfare, mute). ret 2 is a failure shown as msg.
 */
public class LiveMsgBean {
    public int ret;
    public String msg;
    public String userId;
    public int liveStatus;
    public LiveChatBean userRoom;
    public List<LiveUserBean> roomUser;
    public String totalNum;
    public int giftStatus;
    public String welfareId;
    public boolean checkFlag;
    /**
     * Server time and welfare end time, in ms; mSysTime is the local time the message arrived.
     */
    public long sysTime;
    public long coinEndTime;
    public long mSysTime;

    /**
     * Gives the chat entry its sender's id when the server sends the id beside it, so mute
     * updates (matched by userId) reach the entry.
     */
    public void setChatRoom() {
        if (userRoom != null && userRoom.userId == null) {
            userRoom.userId = userId;
        }
    }
}
