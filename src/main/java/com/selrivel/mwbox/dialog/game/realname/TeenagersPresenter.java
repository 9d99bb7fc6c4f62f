/*
 * Sends the teenager-mode request with 1 to open or 0 to close, together with the password, and
 * shows loading while each request runs. A successful open calls onModeEnabled. A successful close
 * calls onPasswordResult with an empty string, which the dialog treats as closed.
 */
package com.selrivel.mwbox.dialog.game.realname;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import mvp.base.BasePresenter;

public class TeenagersPresenter extends BasePresenter<TeenagersContract.TeenagersView> implements TeenagersContract.TeenagersActions {

    @Override
    public void openTeenagersMode(String pwd) {
        subscribeResult(HttpManager.getApi().getTeenagers(1, pwd), new HttpSubscriber<JsonNull>() {

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                view.showToast("青少年模式开启成功");
                view.onModeEnabled();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void closeTeenagersMode(String pwd) {
        subscribeResult(HttpManager.getApi().getTeenagers(0, pwd), new HttpSubscriber<JsonNull>() {

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                view.showToast("青少年模式关闭成功");
                view.onPasswordResult("");
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                // Only the exact message "errorPwd" is forwarded to onPasswordResult, which shows
                // the dialog's error row; every other close failure, and every open failure,
                // becomes a toast instead.
                if (!TextUtils.isEmpty(message) && TextUtils.equals(message, "errorPwd")) {
                    view.onPasswordResult("errorPwd");
                } else {
                    view.showToast(message);
                }
            }
        });
    }
}
