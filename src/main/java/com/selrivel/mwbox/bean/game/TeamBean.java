/*
 * Plain team record with every field, including the public flag, kept as a string.
 */
package com.selrivel.mwbox.bean.game;

/**
 * 游戏组队
 */
public class TeamBean {
    public String teamNumber;
    public String gameType;
    public String teamNo;
    public String teamCoin;
    public String teamPublic;
}
