/*
 * Runs the web screen's two network requests and reports the results to the attached view.
 * checkUpdate fetches update info for the app's channel code and shows the update dialog only when
 * needsUpdate passes, or a toast otherwise. shareInvite asks the server for a boolean and opens
 * the share screen only when it is true. Both requests show loading when they start and hide it on
 * a result or an error, and an error message is shown as a toast.
 */
package com.selrivel.mwbox.ui.web;

import android.text.TextUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.base.UpdateAppBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;
import com.selrivel.mwbox.ui.main.MainPresenterImpl;

import mvp.base.BasePresenter;

public class WebPresenter extends BasePresenter<WebContract.View2> implements WebContract.Presenter {

    @Override
    public void checkUpdate() {
        subscribeResult(HttpManager.getApi().update(App.getInstance().getChannelCode()), new HttpSubscriber<UpdateAppBean>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onNext(UpdateAppBean updateAppBean) {
                super._onNext(updateAppBean);
                view.hideLoading();
                if (needsUpdate(updateAppBean)) {
                    view.showUpdateDialog(updateAppBean);
                } else {
                    view.showToast(R.string.new_app);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }


    @Override
    public void shareInvite(String shareUrl, String shareImg, String shareCode) {
        subscribeResult(HttpManager.getApi().getWxUnionID(), new HttpSubscriber<Boolean>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onNext(Boolean flag) {
                super._onNext(flag);
                view.hideLoading();
                // A null response counts as false, and a fixed toast is shown instead of the share
                // screen.
                if (flag != null && flag) {
                    view.showShare(shareUrl, shareImg, shareCode);
                } else {
                    view.showToast("请重新使用微信登录后才能发起邀请");
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }


    /**
     * Returns false for a null bean or an empty current or latest version. Otherwise the versions
     * must differ, isUpdate must be 0 or 1, url must be non-empty, and latest must be newer. For
     * example, current 1.9.0, latest 1.10.0, isUpdate 0 with a url gives true, while isUpdate 2
     * gives false.
     */
    public boolean needsUpdate(UpdateAppBean updateAppBean) {
        if (updateAppBean == null ||
                TextUtils.isEmpty(App.getAppConfig().getVersion()) ||
                TextUtils.isEmpty(updateAppBean.versionNum)) {
            return false;
        }
        return !TextUtils.equals(updateAppBean.versionNum, App.getAppConfig().getVersion()) &&
                (updateAppBean.isUpdate == 1 || updateAppBean.isUpdate == 0) &&
                !TextUtils.isEmpty(updateAppBean.url) &&
                isNewerVersion(App.getAppConfig().getVersion(), updateAppBean.versionNum);
    }

    private boolean isNewerVersion(String current, String latest) {
        // Compared part by part as whole numbers, as the main screen's check does: 1.10.0 is newer than 1.9.0.
        return MainPresenterImpl.isLowerVersion(current, latest);
    }
}
