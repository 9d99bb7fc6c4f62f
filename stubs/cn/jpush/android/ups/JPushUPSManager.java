// Stand-in for the JiGuang JPush SDK (not served here). There is no push service to reach, so
// registering and unregistering both end, on the main thread, with a failure code and no token.
package cn.jpush.android.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushUPSManager {
    /** Return code of a request that could not reach the push service. */
    public static final int CODE_SERVICE_UNAVAILABLE = -1;

    private JPushUPSManager() {
    }

    public static void registerToken(Context context, String appKey, String appSecret, String channel,
                                     UPSRegisterCallBack callBack) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callBack.onResult(new TokenResult(null, CODE_SERVICE_UNAVAILABLE)));
        }
    }

    public static void unRegisterToken(Context context, UPSUnRegisterCallBack callBack) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callBack.onResult(new TokenResult(null, CODE_SERVICE_UNAVAILABLE)));
        }
    }
}
