// Stand-in for the JiGuang JShare SDK (not served here). Sharing and WeChat login are done by the
// WeChat app through JShare's servers, which are not rebuilt: every authorize and share ends, on
// the main thread, through the listener's onError, as when the WeChat app is missing.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JShareInterface {
    /** Action codes passed to the listeners. */
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    /** Error code: the platform's client app is not available. */
    public static final int ERROR_CLIENT_NOT_INSTALLED = -1;

    private JShareInterface() {
    }

    public static void init(Context context, PlatformConfig config) {
    }

    public static void authorize(String platformName, AuthListener listener) {
        Platform platform = new Platform(platformName);
        post(() -> listener.onError(platform, ACTION_AUTHORIZING, ERROR_CLIENT_NOT_INSTALLED, unavailable(platformName)));
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        Platform platform = new Platform(platformName);
        post(() -> listener.onError(platform, ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED, unavailable(platformName)));
    }

    private static Throwable unavailable(String name) {
        return new IllegalStateException(name + " client is not available");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
