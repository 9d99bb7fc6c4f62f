// Stand-in for the JiGuang JPush SDK (not served here): push is a remote service that is not
// rebuilt, so nothing is registered and no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
