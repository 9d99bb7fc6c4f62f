/*
 * Presenter behind the main screen that sends the statistics, VIP task login and update requests
 * through HttpManager and hands update results back to the attached view. isNewVersionAvailable
 * and isLowerVersion decide from the returned bean whether the view should show a dialog.
 */
package com.selrivel.mwbox.ui.main;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import app.common.AppConstants;
import app.util2.DeviceInfo;
import app.util2.PreferenceUtils;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.base.UpdateAppBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

public class MainPresenterImpl extends BasePresenter<MainContract.MainView> implements MainContract.MainPresenter {

    @Override
    public void requestVipLogin() {
        subscribeResult(HttpManager.getApi().getVipTaskLogin(), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                // The time of the call is stored under "user_task_loin" only when _onNext runs.
                PreferenceUtils.putLong("user_task_loin", System.currentTimeMillis());
            }
        });
    }

    @Override
    public void reportStatistics() {
        // The stored oaid and the device id are sent with the app version to the statistics
        // endpoint; the response body is not used.
        String oaid = PreferenceUtils.getString("user_key_oaid");
        String deviceId = DeviceInfo.getDeviceId();
        subscribeResult(HttpManager.getApi().getStatistics(AppConstants.STATS_URL + "web/admin/channel/statistics", 3, oaid, "", deviceId, App.getAppConfig().getVersion()), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull response) {
                super._onNext(response);
            }
        });
    }

    /**
     * 比较当前版本和服务器版本
     *
     * @param currentVersion 当前版本号
     * @param serverVersion 服务器版本号
     * @return true 当前版本小于服务器版本或无法解析 false 当前版本不小于服务器版本
     */
    public static boolean isLowerVersion(String currentVersion, String serverVersion) {
        // Versions are compared segment by segment as whole numbers. "2.5" against "2.10" gives
        // true, and a segment that fails to parse also gives true.
        try {
            // Comparing "1.2" with "1.2.0" pads the missing third segment with 0, so all segments
            // match and the result is false; a null argument throws and so also gives true.
            String[] currentParts = currentVersion.split("\\.");
            String[] serverParts = serverVersion.split("\\.");
            int length = Math.max(currentParts.length, serverParts.length);
            for (int i = 0; i < length; i++) {
                long current = i < currentParts.length ? Long.parseLong(currentParts[i].trim()) : 0;
                long server = i < serverParts.length ? Long.parseLong(serverParts[i].trim()) : 0;
                if (current != server) {
                    return current < server;
                }
            }
            return false;
        } catch (Exception ignore) {
        }
        return true;
    }

    /**
     * @param bean 服务器版本数据
     * @return true 需要更新 false 不需要更新
     */
    public boolean isNewVersionAvailable(UpdateAppBean bean) {
        // Each guard returns false, so only a bean with a non-empty version that differs from the
        // local one, an isUpdate of 0 or 1 and a non-empty url reaches the numeric comparison. For
        // example, local "3.0" and server "2.9" pass the guards, but isLowerVersion returns false.
        if (bean == null){
            return false;
        }
        if (TextUtils.isEmpty(App.getAppConfig().getVersion())){
            return false;
        }
        if (TextUtils.isEmpty(bean.versionNum)){
            return false;
        }
        if (TextUtils.equals(bean.versionNum, App.getAppConfig().getVersion())){
            return false;
        }
        if (bean.isUpdate != 1 && bean.isUpdate != 0){
            return false; // 更新标识不能表示是否更新
        }
        if (TextUtils.isEmpty(bean.url)){
            return false;
        }
        return isLowerVersion(App.getAppConfig().getVersion(), bean.versionNum);
    }

    @Override
    public void checkUpdate() {
        // The channel code is sent with the request. A failure reports null to the view, which
        // then treats it as no update.
        subscribeResult(HttpManager.getApi().update(App.getInstance().getChannelCode()), new HttpSubscriber<UpdateAppBean>() {
            @Override
            public void _onNext(UpdateAppBean data) {
                super._onNext(data);
                view.onUpdateResult(data);
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.onUpdateResult(null);
            }
        });
    }
}
