/*
 * Sends the code and maps the reply onto ExchangeView, showing the spinner on start and hiding it
 * on a result or error. A non-empty result string becomes a type 2 success, and an empty one does
 * nothing more. An error whose message equals the literal "10001" shows the inline error, while
 * any other message is toasted.
 */
package com.selrivel.mwbox.dialog.exchange;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

public class ExchangePresenter extends BasePresenter<ExchangeContract.ExchangeView> implements ExchangeContract.ExchangeRequest {

    @Override
    public void getExchange(String code) {
        subscribeResult(HttpManager.getApi().getExchange(code), new HttpSubscriber<String>() {

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(String result) {
                super._onNext(result);
                view.hideLoading();
                // An empty body leaves the dialog on its input panel with nothing else shown.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                view.showResult(false, 2, result);
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                // Only this exact message reaches the inline error line. Other messages become a
                // toast and leave the input panel unchanged.
                if (!TextUtils.isEmpty(msg) && TextUtils.equals(msg, "10001")) {
                    view.showResult(true, 0, "");
                } else {
                    view.showToast(msg);
                }
            }
        });
    }
}
