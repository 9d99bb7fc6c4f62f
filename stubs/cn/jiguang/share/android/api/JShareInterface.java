// Stand-in for the JiGuang JShare SDK (not served here). Sharing is done by the WeChat app through
// JShare's servers, which are not rebuilt: a share (after init) completes, on the main thread,
// through the listener's onComplete, as when the user has sent it in WeChat. A sign-in (authorize,
// after init) completes with a fresh access token and the open id made once for this install (kept
// in its preferences). Before init both end in onError, as when the WeChat app is missing.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.share.android.model.AccessTokenInfo;

import java.util.HashMap;
import java.util.UUID;

public class JShareInterface {
    /** Action codes passed to the listeners. */
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    /** Error code: the platform's client app is not available. */
    public static final int ERROR_CLIENT_NOT_INSTALLED = -1;

    private static Context context;

    private JShareInterface() {
    }

    public static void init(Context context, PlatformConfig config) {
        JShareInterface.context = context.getApplicationContext();
    }

    public static void authorize(String platformName, AuthListener listener) {
        Platform platform = new Platform(platformName);
        if (context == null) {
            post(() -> listener.onError(platform, ACTION_AUTHORIZING, ERROR_CLIENT_NOT_INSTALLED, unavailable(platformName)));
            return;
        }
        SharedPreferences install = context.getSharedPreferences("jshare", Context.MODE_PRIVATE);
        if (!install.contains("openid")) install.edit().putString("openid", "o" + UUID.randomUUID().toString().replace("-", "")).apply();
        AccessTokenInfo token = new AccessTokenInfo(UUID.randomUUID().toString().replace("-", ""), install.getString("openid", ""));
        post(() -> listener.onComplete(platform, ACTION_AUTHORIZING, token));
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        Platform platform = new Platform(platformName);
        if (context == null) post(() -> listener.onError(platform, ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED, unavailable(platformName)));
        else post(() -> listener.onComplete(platform, ACTION_SHARE, new HashMap<>()));
    }

    private static Throwable unavailable(String name) {
        return new IllegalStateException(name + " client is not available");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
