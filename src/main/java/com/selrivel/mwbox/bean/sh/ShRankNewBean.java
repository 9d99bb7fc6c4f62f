/*
 * Plain holder of one user's score, coin, rank and display fields.
 */
package com.selrivel.mwbox.bean.sh;

public class ShRankNewBean {

    public String score;
    public String coin;
    public String userId;
    public String rankUrl;
    public String nickName;
    public String userPic;
    public String rankName;
}
