/*
 * Requests the kf notice image address and hands it to the view, with loading shown while the
 * request runs.
 */
package com.selrivel.mwbox.dialog.kf;

import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import mvp.base.BasePresenter;

public class KfPresenterImpl extends BasePresenter<KfContract.KfView> implements KfContract.KfPresenter {

    @Override
    public void fetchNotice() {
        subscribeResult(HttpManager.getApi().getNoticeKF(2), new HttpSubscriber<String>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
                // An empty string makes the dialog tear itself down rather than show a blank
                // image.
                view.showQrCode("");
            }

            @Override
            public void _onNext(String noticeUrl) {
                super._onNext(noticeUrl);
                view.hideLoading();
                // The result goes straight to the view, which treats an empty value the same as an
                // error.
                view.showQrCode(noticeUrl);
            }
        });
    }
}
