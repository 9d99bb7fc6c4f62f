/*
 * One live-match chat message with the sender's profile and rank, the live status, and m-prefixed
 * display text and index.
 */
package com.selrivel.mwbox.bean.game;

import chat.BaseChatBean;

/**
 * 观赛评论
 */
public class LiveChatBean extends BaseChatBean {
    public String userImage;
    public String userId;
    public String userNick;
    public String msgInfo;
    public String rankName;
    public String rankUrl;
    //直播状态
    public int liveStatus;

    public String mMsg;
    public int mIndex;
}
