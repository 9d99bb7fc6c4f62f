/*
 * Holds one banner entry: type, activity name and title, image, HTML5 link, login and header
 * flags, and a sort order. Each constructor fills only the fields it takes, and the rest keep Java
 * defaults: 0 for ints and null for strings.
 */
package com.selrivel.mwbox.bean.base;

public class BannerBean {

    /**
     * 广告条类型
     */
    public int type;

    public String activityName;

    public String imageUrl;

    public String num;

    public String activityTitle;

    public int isNeedHead;
    /**
     * 是否需要登录
     */
    public int isLogin;

    public String html5Url;
    /**
     * 条目排序
     */
    public int sort;

    public BannerBean(int type, String num, String activityName) {
        this.type = type;
        this.activityName = activityName;
        this.num = num;
    }

    public BannerBean(int type, String activityName) {
        this.type = type;
        this.activityName = activityName;
    }

    public BannerBean() {
    }

    public BannerBean(String activityName, String imageUrl) {
        this.activityName = activityName;
        this.imageUrl = imageUrl;
    }

    public BannerBean(String num) {
        this.num = num;
    }
}
