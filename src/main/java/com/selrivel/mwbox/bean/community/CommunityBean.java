/*
 * Community post data: author, time, content, images, like count and like state, VIP level and
 * headwear, and coin and admin flags. setPraiseName keeps detailList, mPraisePage, mPraiseLoadMore
 * and mPraiseName in step for pull refresh (praiseType 0), load more (1) and the user's own like
 * (2); any other value changes nothing. getStringBuilder turns a like list into the comma-joined
 * name text shown under the post.
 */
package com.selrivel.mwbox.bean.community;

import android.text.TextUtils;

import app.util2.PreferenceUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 社区实体
 */

public class CommunityBean implements Serializable {

    /**
     * 头像
     */
    public String userPic;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 时间
     */
    public String mTime;

    /**
     * 点赞个数
     */
    public String praiseNum;

    /**
     * 等级
     */
    public String rankUrl;

    public int status;

    /**
     * 是否点赞
     */
    public boolean praiseStatus;

    public String communityId;

    public String content;

    /**
     * 图片路径
     */
    public List<String> imageUrl;


    /**
     * 最新的点赞名称
     */
    public String mPraiseName;

    /**
     * 点赞列表
     */
    public List<PraiseBean> detailList;

    /**
     * 当前页码
     */
    public int mPraisePage = 0;

    public String rankName;

    /**
     * 是否加载更多
     */
    public boolean mPraiseLoadMore;

    public String cause;

    public long createTime;

    public long sysTime;

    public int coinStatus;

    public String coin;

    /**
     * vip等级
     */
    public int grade;


    /**
     * vip等级的资源ID
     */
    public int mLvIcon;

    /**
     * 头像挂件
     */
    public int mHeadWear;

    /**
     * 等级文字
     */
    public String mLv;

    /**
     * 是否是管理员社区
     */
    public int mangeStatus;

    /**
     * 设置点赞名称
     */
    public void setPraiseName(int praiseType, List<PraiseBean> detailList) {
        //下拉刷新
        if (praiseType == 0) {
            // Tests the stored list, not the argument. The argument is used only for its size, and
            // the stored list is cut to its first five entries when the argument has six or more.
            if (this.detailList != null && this.detailList.size() != 0) {
                mPraisePage = 1;
                //判断是否有加载更多
                if (detailList.size() >= 6) {
                    this.detailList = this.detailList.subList(0, 5);
                    mPraiseLoadMore = true;
                } else {
                    mPraiseLoadMore = false;
                }
                mPraiseName = getStringBuilder(false, this.detailList);
            } else {
                mPraisePage = 0;
                mPraiseLoadMore = false;
                mPraiseName = "";
            }
        }
        //上拉加载更多
        else if (praiseType == 1) {
            // Each non-empty batch advances mPraisePage. A batch of six or more means another page
            // exists, so only its first five entries are kept and load more turns on. For example,
            // 6 entries append 5, while 3 entries append all 3.
            if (detailList != null && detailList.size() != 0) {
                mPraisePage++;
                //判断是否有加载更多
                if (detailList.size() >= 6) {
                    if (this.detailList == null) {
                        this.detailList = detailList.subList(0, 5);
                    } else {
                        this.detailList.addAll(detailList.subList(0, 5));
                    }
                    mPraiseLoadMore = true;
                } else {
                    if (this.detailList == null) {
                        this.detailList = detailList;
                    } else {
                        this.detailList.addAll(detailList);
                    }
                    mPraiseLoadMore = false;
                }
                mPraiseName = getStringBuilder(false, this.detailList);
            } else {
                mPraiseLoadMore = false;
            }
        }
        //自己点赞
        else if (praiseType == 2) {

            // The caller's list must be non-null and mutable, because the current user's nickname
            // and avatar from preferences are added to it.
            PraiseBean praiseBean = new PraiseBean();
            praiseBean.nickName = PreferenceUtils.getString("user_key_nickname");
            praiseBean.userPic = PreferenceUtils.getString("user_key_userpic");
            detailList.add(praiseBean);

            //如果列表为空，或者可以整除5，则需要刷新数据
            if (this.detailList == null || this.detailList.size() % 5 == 0) {
                mPraiseName = getStringBuilder(true, detailList);
                mPraisePage++;
                mPraiseLoadMore = false;
            } else {
                this.detailList.addAll(detailList);
                mPraiseName = getStringBuilder(true, detailList);
                mPraiseLoadMore = this.detailList.size() % 5 == 0;
            }
        }
    }

    /**
     * Joins nicknames with a full-width comma and writes *** for an empty one. With isSelf it
     * continues the existing mPraiseName, so "A，B" plus a list holding C gives "A，B，C".
     */
    private String getStringBuilder(boolean isSelf, List<PraiseBean> detailList) {
        StringBuilder builder = new StringBuilder(
                !TextUtils.isEmpty(mPraiseName) && isSelf ? mPraiseName : "");
        for (PraiseBean bean : detailList) {
            if (builder.length() > 0) {
                builder.append("，");
            }
            if (TextUtils.isEmpty(bean.nickName)) {
                builder.append("***");
            } else {
                builder.append(bean.nickName);
            }
        }
        return builder.toString();
    }
}
