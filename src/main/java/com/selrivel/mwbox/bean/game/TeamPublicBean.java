/*
 * Team listing with member count, members and team details. Its helpers look up members without
 * throwing when the list is missing.
 */
package com.selrivel.mwbox.bean.game;

import android.text.TextUtils;

import java.util.List;

/**
 * 游戏组队
 */
public class TeamPublicBean {
    //人数
    public int teamNumber;
    public List<TeamUserBean> userList;
    public String gameType;
    public String teamCoin;
    public String grade;
    public String rankName;
    public String teamNo;

    /**
     * Returns the first member whose userId equals the given id. Returns null when the id is
     * blank, the list is null or empty, or nothing matches.
     */
    public TeamUserBean getUserBean(String userId){
        if(!TextUtils.isEmpty(userId) && userList != null && userList.size() != 0){
            for (TeamUserBean bean:userList){
                if(TextUtils.equals(userId,bean.userId)){
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the member at index, or null when the list is null or index is not below its size.
     */
    public TeamUserBean getUserBean(int index){
        if(userList != null && userList.size() > index){
            return userList.get(index);
        }
        return null;
    }

    /**
     * Counts the members, treating a null list as zero.
     */
    public int getUserSize(){
        if(userList != null){
            return userList.size();
        }
        return 0;
    }
}
