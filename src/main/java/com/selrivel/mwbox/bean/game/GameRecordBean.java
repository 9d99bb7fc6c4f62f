package com.selrivel.mwbox.bean.game;

/**
 * One game/coin record; direction 1 is an outgoing amount.
 */
public class GameRecordBean {
    public String id;
    public String remark;
    public String createTime;
    public String score;
    public int direction;
    public String amount;
}
