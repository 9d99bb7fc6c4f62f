/*
 * Describes a title category. Gson maps the JSON key "title" onto mTitle, and each two-argument
 * constructor sets either the string type mType or the numeric mTypeNum, leaving the other unset.
 */
package com.selrivel.mwbox.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * 标题分类实体
 */

public class TitleBean {

    /**
     * 标题类型
     */
    public String mType;
    /**
     * 显示的标题tip
     */
    @SerializedName(value = "title")
    public String mTitle;

    public String id;

    public int mTypeNum;

    public TitleBean(String mType, String title) {
        this.mType = mType;
        this.mTitle = title;
    }

    public TitleBean(int type, String title) {
        this.mTypeNum = type;
        this.mTitle = title;
    }

    public TitleBean() {
    }
}
