/*
 * Creating an instance does the work. The LoginUserBean constructor copies the token, user id and
 * admin flag into App's config and the "user_key_*" preferences. The boolean constructor resets
 * those config fields, removes the preferences, clears WebView cookies and logs out an existing
 * UserManager. status and type record which path ran: 1 for login, 0 for logout.
 */
package app.user;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.me.LoginUserBean;

import app.util2.PreferenceUtils;
import app.game.live.UserManager;

/**
 * 用户会话. 登录时保存用户信息, 退出时清除用户信息
 */
public class UserSession {

    /**
     * 登录结果的类型
     */
    public int type;
    /**
     * 用户状态.
     */
    public int status;

    public UserSession(LoginUserBean loginUserBean) {

        status = 1;
        // A true userFlag gives type 0, otherwise 1. The logout path also uses 0.
        type = loginUserBean.userFlag ? 0 : 1;
        saveLoginInfo(loginUserBean);
    }

    public UserSession(boolean isForceLogout) {

        status = 0;
        type = 0; // 当前为注销/强制退出状态
        logout(isForceLogout);
    }

    private void saveLoginInfo(LoginUserBean bean) {
        App.getAppConfig().token = bean.token;
        App.getAppConfig().userId = bean.userId;
        App.getAppConfig().isAdmin = bean.mangeFlag;

        PreferenceUtils.putBoolean("user_key_real", bean.real);
        PreferenceUtils.putString("user_key_token", bean.token);
        PreferenceUtils.putBoolean("user_key_admin", bean.mangeFlag);
        // Phone, nickname and picture are written only when non-empty, so an empty value keeps
        // whatever was stored before.
        if (!TextUtils.isEmpty(bean.phone)) {
            PreferenceUtils.putString("user_key_phone", bean.phone);
        }
        if (!TextUtils.isEmpty(bean.nickName)) {
            PreferenceUtils.putString("user_key_nickname", bean.nickName);
        }
        if (!TextUtils.isEmpty(bean.userPic)) {
            PreferenceUtils.putString("user_key_userpic", bean.userPic);
        }
        PreferenceUtils.putString("user_key_user_id", bean.userId);
    }

    /**
     * 清除登录相关信息.
     */

    private void logout(boolean forceLogout) {

        // The in-memory config is reset first, so code that reads App.getAppConfig() sees no user
        // even before the preferences are removed.
        App.getAppConfig().token = "";
        App.getAppConfig().userId = "";
        App.getAppConfig().sessionText = "";
        App.getAppConfig().sessionCount = 0;
        App.getAppConfig().sessionData = "";
        App.getAppConfig().sessionFlag = false;
        App.getAppConfig().isAdmin = false;

        PreferenceUtils.remove("user_key_real");
        PreferenceUtils.remove("user_key_token");
        PreferenceUtils.remove("user_key_phone");
        PreferenceUtils.remove("user_key_nickname");
        PreferenceUtils.remove("user_key_userpic");
        PreferenceUtils.remove("user_key_user_id");
        // Also removes "user_key_teenagers", which saveLoginInfo never writes.
        PreferenceUtils.remove("user_key_teenagers");
        PreferenceUtils.remove("user_key_admin");

        // CookieSyncManager.getInstance() throws unless createInstance has run first, so this
        // order is needed for the sync call below.
        CookieSyncManager.createInstance(App.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // UserManager.logout() runs only when an instance already exists.
        if (UserManager.instance != null) {
            UserManager.getInstance().logout();
        }

    }

}
