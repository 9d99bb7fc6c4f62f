/*
 * Fetches a challenge reward through HttpManager's getTzNof call and reports the result to
 * NofView. Loading shows at the start and hides on either outcome, and errors appear as a toast
 * carrying the server message.
 */
package com.selrivel.mwbox.dialog.nof;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

public class NofPresenterImpl extends BasePresenter<NofContract.NofView> implements NofContract.NofPresenter {

    @Override
    public void getTzNof(String tzlId) {
        subscribeResult(HttpManager.getApi().getTzNof(tzlId), new HttpSubscriber<String>() {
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
            }

            @Override
            public void _onNext(String s) {
                super._onNext(s);
                view.hideLoading();
                // A blank or "0" amount means nothing was left to claim, so a too-late toast
                // replaces showCoin and the dialog is not opened.
                if (TextUtils.isEmpty(s) || TextUtils.equals("0", s)) {
                    view.showToast("亲来迟一步哦...");
                    return;
                }
                view.showCoin(s);
            }
        });
    }
}
