/*
 * Sends a report about one user to the server and maps the reply onto the view. Loading is shown
 * while the request runs, and success reports code 0. An error whose message is "10001" reports
 * that code, and any other error appears as a toast.
 */
package com.selrivel.mwbox.dialog.report;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import app.util2.PreferenceUtils;

/**
 * 提交用户举报信息的业务处理类
 */
public class ReportPresenter extends BasePresenter<ReportContract.View2>
        implements ReportContract.Presenter {

    @Override
    public void reportUser(String userId, String toUserName, String userPic) {
        // ptId is 1 when the app config's isAndroid flag is set and 2 otherwise; platformId is the
        // config's rankId.
        int ptId = App.getAppConfig().isAndroid ? 1 : 2;
        int platformId = App.getAppConfig().rankId;
        // The reporter's own nickname and picture come from stored preferences, while toUserName
        // and userPic describe the reported user; both pictures are sent in the request.
        String nickname = PreferenceUtils.getString("user_key_nickname");
        String userpic = PreferenceUtils.getString("user_key_userpic");

        subscribeResult(HttpManager.getApi().reportUser(ptId, platformId, userId, toUserName, userPic, nickname, userpic),
                new HttpSubscriber<JsonNull>() {

                    @Override
                    public void _onStart() {
                        super._onStart();
                        view.showLoading();
                    }

                    @Override
                    public void _onNext(JsonNull data) {
                        super._onNext(data);
                        view.hideLoading();
                        view.onReportResult(0);
                    }

                    @Override
                    public void _onError(String message, int code) {
                        super._onError(message, code);
                        view.hideLoading();
                        // The message text is compared here, not the code argument.
                        if (TextUtils.equals("10001", message)) {
                            view.onReportResult(10001);
                        } else {
                            view.showToast(message);
                        }
                    }
                });
    }
}
