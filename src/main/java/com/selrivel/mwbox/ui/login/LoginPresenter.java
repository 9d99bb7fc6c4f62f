/*
 * Drives the login screen and the launch sequence that follows it. Phone-plus-SMS login and WeChat
 * binding report to the view through onLoginSuccess. setLoginState checks the session with
 * getUserRzInfo and then hands over to getGameState, which writes the server's display flags into
 * preferences and the shared App config before showing page 0. An expired session
 * (BaseResponse.INVALID) in either step sends the view to page 1 instead. loadGameStateData runs
 * the App icon and channel lookups on a separate thread and then asks the view for its launcher
 * view.
 */
package com.selrivel.mwbox.ui.login;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.base.WxUnionBean;
import com.selrivel.mwbox.bean.game.GameDisplayBean;
import com.selrivel.mwbox.bean.me.LoginUserBean;
import com.selrivel.mwbox.bean.me.UserRzInfoBen;
import com.selrivel.mwbox.http.BaseResponse;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.AppConstants;
import app.util2.DeviceInfo;
import app.util2.PreferenceUtils;

public class LoginPresenter extends BasePresenter<LoginContract.View2> implements LoginContract.Presenter {

    @Override
    public void login(String phone, String smsCode) {
        String oaid = PreferenceUtils.getString("user_key_oaid");
        if (TextUtils.isEmpty(oaid)) oaid = DeviceInfo.getDeviceId();
        String wifiName = DeviceInfo.getWifiName();
        // The device fields match the WeChat request: stored OAID or device id, an empty string,
        // Wi-Fi name, model and channel.
        subscribeResult(HttpManager.getApi().getPhoneLogin(phone, smsCode, oaid, "", wifiName, DeviceInfo.getDeviceModel(), DeviceInfo.getChannel()), new HttpSubscriber<LoginUserBean>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(LoginUserBean info) {
                super._onNext(info);
                // The loading indicator is hidden only on error or an empty body; on success it is
                // still showing when onLoginSuccess runs.
                if (info == null) {
                    view.hideLoading();
                    view.showToast("登录数据返回为空");
                } else {
                    view.onLoginSuccess(info);
                }
            }
        });
    }

    @Override
    public void setLoginState(boolean loading) {
        // The loading flag only decides whether the spinner appears at start; the lookup itself
        // runs with the argument "0" every time.
        subscribeResult(HttpManager.getApi().getUserRzInfo("0"), new HttpSubscriber<UserRzInfoBen>() {
            @Override
            public void _onStart() {
                super._onStart();
                if (loading) view.showLoading();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                // Only an invalid session stops the sequence. Any other failure still continues to
                // getGameState and leaves "user_key_real" untouched.
                if (code == BaseResponse.INVALID) {
                    view.hideLoading();
                    view.showToast("登录失效,请重新登录...");
                    view.showPage(1);
                } else {
                    getGameState();
                }
            }

            @Override
            public void _onNext(UserRzInfoBen info) {
                super._onNext(info);
                // A missing body stores false, so the flag is true only when the server returned a
                // record with real set.
                PreferenceUtils.putBoolean("user_key_real", info != null && info.real);
                getGameState();
            }
        });
    }

    @Override
    public void loadGameStateData() {
        // Each call makes a fresh single-thread executor. shutdown lets the submitted task finish
        // and then ends the thread rather than cancelling the work.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(this::initAppData);
        executor.shutdown();
    }

    private void initAppData() {
        // Failures in either App lookup are printed and swallowed, so showLauncherView is reached
        // whether or not they succeed. An exception from getLauncherIcon skips getChannelCode.
        try {
            App.getInstance().getLauncherIcon();
            App.getInstance().getChannelCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.showLauncherView();
    }

    /**
     * 获取游戏展示控制信息接口
     */
    @Override
    public void getGameState() {
        // On every outcome except an invalid session, the config is refreshed, analytics and push
        // are started, and page 0 is shown.
        subscribeResult(HttpManager.getApi().getGameState(), new HttpSubscriber<GameDisplayBean>() {

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                if (code == BaseResponse.INVALID) {
                    view.showToast("登录失效,请重新登录...");
                    view.showPage(1);
                } else {
                    // On a non-session error the three display flags are switched off and the text
                    // fields cleared. showShield keeps its current value and defaults to "2," only
                    // when empty, while "user_game_show", loginFlag and tbjEnabled are left as
                    // they were.
                    PreferenceUtils.putBoolean("user_game_display", false);
                    PreferenceUtils.putBoolean("user_game_real", false);
                    PreferenceUtils.putBoolean("user_game_other", false);

                    App.getAppConfig().promulgate = "";
                    App.getAppConfig().chargeFlag = false;
                    App.getAppConfig().tabDesc = "";
                    App.getAppConfig().showShield = TextUtils.isEmpty(App.getAppConfig().showShield) ? "2," : App.getAppConfig().showShield;

                    App.getAppConfig().refreshGameDisplay();
                    App.getInstance().initAnalyticsAndPush();
                    view.showPage(0);
                }
            }

            @Override
            public void _onNext(GameDisplayBean bean) {
                super._onNext(bean);
                view.hideLoading();
                // A null body clears everything, including showShield, unlike the error path
                // above, which keeps or defaults it.
                if (bean == null) {
                    PreferenceUtils.putBoolean("user_game_display", false);
                    PreferenceUtils.putBoolean("user_game_real", false);
                    PreferenceUtils.putBoolean("user_game_other", false);
                    App.getAppConfig().showShield = "";
                    App.getAppConfig().promulgate = "";
                    App.getAppConfig().chargeFlag = false;
                    App.getAppConfig().tabDesc = "";
                } else {
                    PreferenceUtils.putBoolean("user_game_display", bean.gameFlag);
                    PreferenceUtils.putBoolean("user_game_real", bean.realFlag);
                    PreferenceUtils.putBoolean("user_game_other", bean.otherFlag);
                    // A non-empty showShield gets a trailing comma before it is stored, in
                    // preferences and config alike; for example, "3" becomes "3,".
                    if (TextUtils.isEmpty(bean.showShield)) {
                        PreferenceUtils.putString("user_game_show", "");
                        App.getAppConfig().showShield = "";
                    } else {
                        PreferenceUtils.putString("user_game_show", bean.showShield + ",");
                        App.getAppConfig().showShield = bean.showShield + ",";
                    }
                    App.getAppConfig().promulgate = TextUtils.isEmpty(bean.promulgate) ? "" : bean.promulgate;
                    App.getAppConfig().chargeFlag = bean.chargeFlag;
                    // loginFlag and tbjEnabled are written only here, so the null and error paths
                    // keep whatever values the config already holds.
                    App.getAppConfig().tabDesc = bean.tabDesc;
                    App.getAppConfig().loginFlag = bean.loginFlag;
                    App.getAppConfig().tbjEnabled = bean.tbjFlag;
                }
                App.getAppConfig().refreshGameDisplay();
                App.getInstance().initAnalyticsAndPush();
                view.showPage(0);
            }
        });
    }

    @Override
    public void getUnionID(String accessToken, String openId) {
        subscribeSimplyAgain(HttpManager.getApi().getUnionID(AppConstants.WX_API_URL + "sns/userinfo", accessToken, openId), new HttpSubscriber<WxUnionBean>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(WxUnionBean bean) {
                super._onNext(bean);
                // Both ids must be non-empty, otherwise a fixed toast ends the flow. The Gson
                // round trip parses the bean into a fresh WxUnionBean whose fields go to
                // bindAccount, and the spinner shown at start stays up for that request.
                if (bean == null || TextUtils.isEmpty(bean.unionid) || TextUtils.isEmpty(bean.openid)) {
                    view.hideLoading();
                    view.showToast("获取授权UnionID失败");
                } else {
                    Gson gson = new Gson();
                    String resultString = gson.toJson(bean);
                    WxUnionBean one = gson.fromJson(resultString, new TypeToken<WxUnionBean>() {
                    }.getType());

                    bindAccount(one.openid, one.unionid, one.nickname, one.headimgurl);
                }
            }
        });
    }

    @Override
    public void bindAccount(String openId, String unionId, String nickName, String icon) {
        String oaid = PreferenceUtils.getString("user_key_oaid");
        if (TextUtils.isEmpty(oaid)) oaid = DeviceInfo.getDeviceId();
        String wifiName = DeviceInfo.getWifiName();
        // Sends the same getWxLogin request as a WeChat login. There is no _onStart, so any
        // visible spinner is the one getUnionID showed.
        subscribeResult(HttpManager.getApi().getWxLogin(openId, unionId, nickName, icon, oaid, "", wifiName, DeviceInfo.getDeviceModel(), DeviceInfo.getChannel()), new HttpSubscriber<LoginUserBean>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onNext(LoginUserBean info) {
                super._onNext(info);
                // As in login, the spinner is hidden only for a null body, and success goes
                // straight to onLoginSuccess.
                if (info == null) {
                    view.hideLoading();
                    view.showToast("登录数据返回为空");
                } else {
                    view.onLoginSuccess(info);
                }
            }
        });
    }

    @Override
    public void sendSmsCode(String phone) {
        // Unlike the legacy presenter, this uses sendSmsType with type 1. Success makes no view
        // call, so only an error reaches the view, as a toast.
        subscribeResult(HttpManager.getApi().sendSmsType(phone, 1), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showToast(message);
            }

            @Override
            public void _onNext(JsonNull info) {
                super._onNext(info);

            }
        });
    }
}
