package com.selrivel.mwbox.bean.task;

import java.util.List;

/**
 * One group of VIP tasks; the server fills the list and total of its own kind only.
 */
public class VipTaskBean {
    public List<VipTaskItemBean> chargeList;
    public List<VipTaskItemBean> chargeDayList;
    public List<VipTaskItemBean> loginList;
    public List<VipTaskItemBean> inviteNumList;
    public List<VipTaskItemBean> coinList;
    public List<VipTaskItemBean> scoreList;
    public String totalAmount;
    public String chargeDay;
    public String loginDay;
    public String inviteNum;
    public String coin;
    public String score;
}
