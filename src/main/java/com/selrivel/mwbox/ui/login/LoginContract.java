/*
 * Pairs the presenter calls that the launcher login screen makes (login state, game state, SMS,
 * phone and WeChat login) with the view callbacks that LauncherActivity implements as View2.
 */
package com.selrivel.mwbox.ui.login;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.me.LoginUserBean;

public class LoginContract {

    public interface Presenter {

        void setLoginState(boolean isLogin);

        /**
         * 获取游戏状态
         */
        void getGameState();

        void loadGameStateData();

        /**
         * 获取微信UnionID
         */
        void getUnionID(String token, String openId);

        /**
         * 获取短信
         */
        void sendSmsCode(String phone);

        void bindAccount(String openId, String unionId, String nickName, String icon);

        /**
         * 手机号登录
         */
        void login(String telephone, String smsCode);

    }

    public interface View2 extends BaseView {

        /**
         * LauncherActivity treats 1 as showing the login choices and any other value as leaving
         * for the main screen.
         */
        void showPage(int page);

        void showLauncherView();

        /**
         * LauncherActivity reacts by posting a UserSession event.
         */
        void onLoginSuccess(LoginUserBean loginBean);

    }

}
