/*
 * Flags and texts that decide which parts of the device screen show. realFlag and otherFlag start
 * true; every other field starts false or null.
 */
package com.selrivel.mwbox.bean.game;

/**
 * 设备显示数据
 */
public class GameDisplayBean {
    //真人显示
    public boolean realFlag = true;
    //其他显示
    public boolean otherFlag = true;;
    //登录显示
    public boolean loginFlag;
    //充值显示
    public boolean chargeFlag;
    //游戏显示
    public boolean gameFlag;
    //背景声音地址
    public String musicUrl;
    //游戏充值页面tabType_desc显示
    public String tabDesc;
    public String showShield;
    public String promulgate;
    //马戏团显示
    public boolean tbjFlag;
}
