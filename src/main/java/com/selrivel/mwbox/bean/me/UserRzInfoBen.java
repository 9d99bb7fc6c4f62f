package com.selrivel.mwbox.bean.me;

import android.text.TextUtils;

/**
 * The user's real-name and phone binding state.
 */
public class UserRzInfoBen {
    public boolean real;
    public String bindMobile;

    /**
     * The bound phone for display, first 3 and last 4 digits kept: "13812345678" gives
     * "138****5678". Up to 4 characters are returned as they are.
     */
    public String getBindMobile() {
        if (!TextUtils.isEmpty(bindMobile) && bindMobile.length() > 4) {
            return bindMobile.substring(0, 3) + "****" + bindMobile.substring(bindMobile.length() - 4);
        }
        return bindMobile;
    }
}
