/*
 * Declares the two sides of the legacy login screen. The presenter takes requests to send SMS
 * codes, log in by password or WeChat, and fetch a WeChat UnionID. The view hears back through
 * onLoginSuccess or the SMS-sent callback that matches each send request.
 */
package com.selrivel.mwbox.ui.login;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.me.LoginUserBean;

/**
 * Contract between LegacyLoginPresenter and its view.
 */
public class LegacyLoginContract {
    public interface ContractPresenter {

        void sendSmsCode(String mobile);

        void sendLegacySmsCode(String mobile);

        //微信登录
        void loginByWechat(String openId, String unionId, String nickName, String icon);

        void loginWithPassword(String mobile, String pwd);

        //获取微信登陆授权UnionID
        void getUnionID(String token, String openId);

    }

    public interface ContractView extends BaseView {

        //登录成功
        void onLoginSuccess(LoginUserBean user);

        /**
         * Follows sendSmsCode.
         */
        void onSmsSent();
        /**
         * Follows sendLegacySmsCode.
         */
        void onLegacySmsSent();
    }
}
