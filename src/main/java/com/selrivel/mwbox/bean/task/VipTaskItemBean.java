package com.selrivel.mwbox.bean.task;

/**
 * One VIP task with the server's taskFinish/taskReceive states; the m* fields are set for display
 * (group header on the first item of a group, mEnd on its last).
 */
public class VipTaskItemBean {
    public String id;
    public String taskName;
    public String taskCoin;
    public String taskRange;
    public String taskRangeEnd;
    public int taskFinish;
    public int taskReceive;
    public int mIcon;
    public String mTitle;
    public String mTip;
    public String mNum;
    public boolean mEnd;
}
