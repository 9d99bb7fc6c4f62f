/*
 * Sets up the application: default refresh views in every process, and more setup only in the
 * process whose package name is empty or equals mwdkPackageName. In that process it keeps itself
 * and a loaded UserConfig in static fields and registers on EventBus. Share, analytics, push and
 * OAID setup waits until a SizeHolder event arrives, after which the app stops listening.
 * Per-variant keys, icon and channel code are picked by comparing fixed package-name constants
 * with mwdkPackageName.
 */
package com.selrivel.mwbox.app;

import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.multidex.MultiDexApplication;

import app.common.UserConfig;
import com.selrivel.mwbox.R;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;

import com.landevia.oaid.MyOAID;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;

import java.util.UUID;

import app.user.SizeHolder;

import app.util2.AppLogger;
import app.util2.DeviceInfo;
import app.util2.InputValidator;
import app.util2.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends MultiDexApplication {

    /**
     * mwdkAltPackageName holds the same string as mwdkPackageName, which decides which branch
     * every variant selector takes.
     */
    private final String mwjsPackageName = "com.mwjs.mwjs";
    private final String mwboxPackageName = "com.selrivel.mwbox";
    private final String mwdkPackageName = "com.mwdk.mwdk";
    private final String mwsjPackageName = "com.mwsj.mwsj";
    private final String mwdkAltPackageName = "com.mwdk.mwdk";
    /**
     * Both are set only in onCreate's package-name branch and stay null in any other process.
     */
    private static App instance;
    private static UserConfig appConfig;

    public static UserConfig getAppConfig() {
        return appConfig;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Trace with the current constants: mwjs and mwbox differ from mwdk, while mwdkAlt equals it,
     * so this returns the third key. getWechatSecret and getWechatAppId do the same.
     */
    private String getPushAppKey() {
        if (TextUtils.equals(mwjsPackageName, mwdkPackageName))
            return "YOUR_JPUSH_APP_KEY_1";
        else if (TextUtils.equals(mwboxPackageName, mwdkPackageName))
            return "YOUR_JPUSH_APP_KEY_2";
        else if (TextUtils.equals(mwdkAltPackageName, mwdkPackageName))
            return "YOUR_JPUSH_APP_KEY_3";
        else
            return "YOUR_JPUSH_APP_KEY_4";
    }

    private String getWechatSecret() {
        if (TextUtils.equals(mwjsPackageName, mwdkPackageName))
            return "YOUR_WECHAT_SECRET_1";
        else if (TextUtils.equals(mwboxPackageName, mwdkPackageName))
            return "YOUR_WECHAT_SECRET_2";
        else if (TextUtils.equals(mwdkAltPackageName, mwdkPackageName))
            return "YOUR_WECHAT_SECRET_3";
        else
            return "YOUR_WECHAT_SECRET_4";
    }

    /**
     * The lookup runs on a new thread, and its result reaches saveOaid through the callback.
     */
    private void startOaidRequest() {
        new Thread(() -> requestOaid()).start();
    }

    private void initShareSdk() {
        try {
            // Oaid
            String oaid = PreferenceUtils.getString("user_key_oaid");
            // DeviceIdentifier is registered before any request, so the fallback in saveOaid can
            // read from it.
            DeviceIdentifier.register(this);
            // A saved OAID is reused; a fresh request starts only when none is stored.
            if (!TextUtils.isEmpty(oaid))
                getAppConfig().oaid = oaid;
            else
                startOaidRequest();

            // Analytics and Push
            initAnalyticsAndPush();

            // WeChat initialization
            PlatformConfig platformConfig = new PlatformConfig();
            platformConfig.setWechat(getWechatAppId(), getWechatSecret());

            // All steps share one try, so an exception earlier in the method skips the share
            // setup.
            JShareInterface.init(this, platformConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or invalid result falls back to the library's OAID. If that is also empty or
     * invalid, nothing is stored.
     */
    private static void saveOaid(String result) {
        if (TextUtils.isEmpty(result) || InputValidator.isInvalid(result)) {
            // Fall back to the id from the OAID library
            String result2 = DeviceIdentifier.getOAID(App.getInstance());
            if (!TextUtils.isEmpty(result2) && !InputValidator.isInvalid(result2)) {
                DeviceInfo.setOaid(result2);
            }
        } else {
            DeviceInfo.setOaid(result);
        }
    }

    private void requestOaid() {
        try {
            // The callback only stores the value, whichever thread delivers it.
            MyOAID.getOAID(this, resultOid -> {
                saveOaid(resultOid);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the current constants this returns ic_launcher_dk, the third branch.
     */
    public int getLauncherIcon() {
        if (TextUtils.equals(mwjsPackageName, mwdkPackageName)) {
            return R.mipmap.ic_launcher;
        } else if (TextUtils.equals(mwboxPackageName, mwdkPackageName)) {
            return R.mipmap.ic_launcher;
        } else if (TextUtils.equals(mwdkAltPackageName, mwdkPackageName)) {
            return R.mipmap.ic_launcher_dk;
        } else
            return R.mipmap.ic_launcher_sj;
    }

    /**
     * With the current constants this returns "6".
     */
    public String getChannelCode() {
        if (TextUtils.equals(mwjsPackageName, mwdkPackageName))
            return "4";
        else if (TextUtils.equals(mwboxPackageName, mwdkPackageName))
            return "2";
        else if (TextUtils.equals(mwdkAltPackageName, mwdkPackageName))
            return "6";
        else
            return "7";
    }

    public String getWechatAppId() {
        if (TextUtils.equals(mwjsPackageName, mwdkPackageName))
            return "YOUR_WECHAT_APP_ID_1";
        else if (TextUtils.equals(mwboxPackageName, mwdkPackageName))
            return "YOUR_WECHAT_APP_ID_2";
        else if (TextUtils.equals(mwdkAltPackageName, mwdkPackageName))
            return "YOUR_WECHAT_APP_ID_3";
        else
            return "YOUR_WECHAT_APP_ID_4";
    }

    public void initEventBus() {
        try {
            // Unregistering first lets this run again without EventBus rejecting a second
            // registration of the same subscriber.
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
            // A stored channel code wins; the device channel is used only when it is empty. This
            // must happen before initAnalyticsAndPush reads channelCode.
            if (TextUtils.isEmpty(getAppConfig().channelCode))
                getAppConfig().channelCode = DeviceInfo.getChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initAnalyticsAndPush() {
        try {
            JAnalyticsInterface.setChannel(this, getAppConfig().channelCode);
            JAnalyticsInterface.setDebugMode(false);
            JAnalyticsInterface.initCrashHandler(this);
            JAnalyticsInterface.init(this);

            JPushInterface.setDebugMode(false);
            // The token is registered when the push preference is on (true when unset) or when the
            // channel is not trusted. So turning push off only stops registration on trusted
            // channels.
            if (PreferenceUtils.getBooleanWithDefault("user_key_push", true)
                    || !getAppConfig().isTrustedChannel()) {
                JPushUPSManager.registerToken(this
                        , getPushAppKey()
                        , null, null, new UPSRegisterCallBack() {
                            @Override
                            public void onResult(TokenResult result) {
                                // The callback only logs the token.
                                AppLogger.logVerbose("zab", "==registerToken:" + result.getToken());
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The app's plain pull-down header and pull-up footer, a spinner each, for every refresh layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new ProgressBar(context)));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new ProgressBar(context)));

        // onCreate runs in every process of the app; only the matching package, or an empty name,
        // gets the config and EventBus setup.
        if (TextUtils.isEmpty(getPackageName())
                || TextUtils.equals(mwdkPackageName, getPackageName())) {
            instance = this;
            appConfig = new UserConfig();
            // A saved login (token, userId, admin flag) and the device values are restored here.
            appConfig.loadDeviceInfo();
            appConfig.loadUserInfo();

            initEventBus();
        }
    }

    /**
     * Delivered on the main thread; the first SizeHolder event triggers the deferred SDK setup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnicornEvent(SizeHolder holder) {
        try {
            initShareSdk();

            // Unregistering after setup stops later SizeHolder events from running initShareSdk
            // again.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //极光推送设置别名
    public void setPushAlias() {
        try {
            String userId = getAppConfig().userId;
            // variant() of a random UUID is always 2, so every call passes sequence 2 with the
            // userId alias.
            JPushInterface.setAlias(this, UUID.randomUUID().variant(), userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
