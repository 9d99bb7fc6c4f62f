package com.selrivel.mwbox.bean.game;

import java.util.List;

/**
 * The rank list of one pinball room group.
 */
public class GameDzRankBase {
    public String gameRoom;
    public List<GameDzRankBean> rankList;
}
