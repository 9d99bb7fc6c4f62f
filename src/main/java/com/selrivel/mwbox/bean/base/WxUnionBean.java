/*
 * WeChat user profile: union id, open id, nickname and avatar image URL.
 */
package com.selrivel.mwbox.bean.base;

public class WxUnionBean {
    public String unionid;
    public String openid;
    public String nickname;
    public String headimgurl;
}
