/*
 * Holds token, user id, name and page number for a web view. encodeToString turns a JSON string
 * into Base64 and returns an empty string for null or empty input.
 */
package com.selrivel.mwbox.bean.base;

import android.text.TextUtils;

import com.selrivel.mwbox.utils.EncodeUtils;

public class WebViewParamsBean {

    public String token;
    public String userId;
    public String name;
    public int page;


    public String encodeToString(String json) {
        return TextUtils.isEmpty(json)?"":EncodeUtils.encodeBase64(json.getBytes(),0);
    }

}
