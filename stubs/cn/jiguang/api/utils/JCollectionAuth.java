// Stand-in for the JiGuang JCore SDK (not served here): takes the user's consent to data
// collection; the stand-in SDKs collect nothing either way.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean granted) {
    }
}
