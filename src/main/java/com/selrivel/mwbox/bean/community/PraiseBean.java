/*
 * One liker in a post's like list, with nickname, avatar, user id and headwear.
 */
package com.selrivel.mwbox.bean.community;

/**
 * 点赞列表实体
 */

public class PraiseBean {

    public String nickName;
    public String userPic;
    public String userId;
    public String praiseNum;
    public int mHeadWear;
}
