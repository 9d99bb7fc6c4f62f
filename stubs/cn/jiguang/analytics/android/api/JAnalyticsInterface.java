// Stand-in for the JiGuang JAnalytics SDK (not served here): analytics is a remote service that is
// not rebuilt, so nothing is collected or sent.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {
    private JAnalyticsInterface() {
    }

    public static void setChannel(Context context, String channel) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initCrashHandler(Context context) {
    }

    public static void init(Context context) {
    }
}
