package com.selrivel.mwbox.bean.game;

import java.util.List;

/**
 * A live crystal rank with the user's own place: indexStr is the user's rank, mTip/mNumTip the
 * gap to the next place.
 */
public class LiveRankBaseBean {
    public List<LiveRankBean> rankList;
    public int indexStr;
    public String crystal;
    public String userPic;
    public String nickName;
    public String mTip;
    public String mNumTip;
}
