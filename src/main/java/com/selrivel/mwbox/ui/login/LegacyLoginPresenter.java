/*
 * Sends the legacy login requests for a LegacyLoginContract view and routes each result back to
 * it: password login, two SMS-code requests, and a WeChat flow that first fetches user info and
 * then logs in with it. Each request goes through subscribeResult or subscribeSimplyAgain with an
 * HttpSubscriber whose callbacks drive the inherited view field. Where a subscriber overrides
 * _onError, it hides the loading indicator where it shows one and toasts the server message.
 * Password and WeChat login identify the device the same way, sending the stored OAID or, when
 * that is empty, the device id.
 */
package com.selrivel.mwbox.ui.login;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.selrivel.mwbox.bean.base.WxUnionBean;
import com.selrivel.mwbox.bean.me.LoginUserBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import app.common.AppConstants;
import app.util2.DeviceInfo;
import app.util2.PreferenceUtils;

/**
 * Presenter for LegacyLoginContract. Both SMS methods use sendSmsOld, and password login uses getLogin.
 */
public class LegacyLoginPresenter extends BasePresenter<LegacyLoginContract.ContractView> implements LegacyLoginContract.ContractPresenter {

    @Override
    public void loginWithPassword(String mobile, String pwd) {
        // The stored "user_key_oaid" is used first, and an empty or missing value falls back to
        // DeviceInfo.getDeviceId(), so the request carries a device identifier either way. The
        // empty fourth argument to getLogin is sent as it stands.
        String oaid = PreferenceUtils.getString("user_key_oaid");
        if (TextUtils.isEmpty(oaid)) oaid = DeviceInfo.getDeviceId();
        String wifiName = DeviceInfo.getWifiName();
        subscribeResult(HttpManager.getApi().getLogin(mobile, pwd, oaid, "", wifiName, DeviceInfo.getChannel()), new HttpSubscriber<LoginUserBean>() {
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
                view.hideLoading();
                // A null body only hides the spinner. No toast or callback reaches the view,
                // unlike loginByWechat, which reports an empty result.
                if (info != null) {
                    view.onLoginSuccess(info);
                }
            }
        });
    }

    @Override
    public void sendLegacySmsCode(String mobile) {
        // Unlike sendSmsCode below, this variant shows and hides the loading indicator and reports
        // success through onLegacySmsSent.
        subscribeResult(HttpManager.getApi().sendSmsOld(mobile), new HttpSubscriber<JsonNull>() {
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
            public void _onNext(JsonNull info) {
                super._onNext(info);
                view.hideLoading();
                view.onLegacySmsSent();
            }
        });
    }

    @Override
    public void getUnionID(String accessToken, String openId) {
        // The user-info URL is the WeChat API base plus "sns/userinfo", passed whole to the API
        // method.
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
                // Both unionid and openid must be non-empty; a missing body or either missing id
                // ends the flow here with a fixed toast.
                if (bean == null || TextUtils.isEmpty(bean.unionid) || TextUtils.isEmpty(bean.openid)) {
                    view.hideLoading();
                    view.showToast("获取授权UnionID失败");
                } else {
                    // The Gson round trip serialises the bean and parses it into a fresh
                    // WxUnionBean, whose openid, unionid, nickname and headimgurl are then handed
                    // on. The loading indicator shown at start is still up when loginByWechat
                    // runs, because that method has no _onStart of its own and hides the indicator
                    // when its request ends.
                    Gson gson = new Gson();
                    String resultString = gson.toJson(bean);
                    WxUnionBean one = gson.fromJson(resultString, new TypeToken<WxUnionBean>() {
                    }.getType());

                    loginByWechat(one.openid, one.unionid, one.nickname, one.headimgurl);
                }
            }
        });
    }

    @Override
    public void sendSmsCode(String mobile) {
        // No loading indicator here: errors only toast, and success calls onSmsSent.
        subscribeResult(HttpManager.getApi().sendSmsOld(mobile), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showToast(message);
            }

            @Override
            public void _onNext(JsonNull info) {
                super._onNext(info);
                view.onSmsSent();
            }
        });
    }

    @Override
    public void loginByWechat(String openId, String unionId, String nickName, String icon) {
        String oaid = PreferenceUtils.getString("user_key_oaid");
        if (TextUtils.isEmpty(oaid)) oaid = DeviceInfo.getDeviceId();
        String wifiName = DeviceInfo.getWifiName();
        // Sends the same device fields as password login, plus the device model, which getLogin
        // does not receive.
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
                view.hideLoading();
                if (info == null) {
                    view.showToast("登录数据返回为空");
                } else {
                    view.onLoginSuccess(info);
                }
            }
        });
    }
}
