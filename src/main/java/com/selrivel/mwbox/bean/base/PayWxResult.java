package com.selrivel.mwbox.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay order parameters, handed to PayReq as they are.
 */
public class PayWxResult {
    public String appId;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageX;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
