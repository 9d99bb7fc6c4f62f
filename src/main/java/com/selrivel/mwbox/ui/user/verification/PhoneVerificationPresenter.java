/*
 * Turns each bind-phone contract call into one HTTP request through subscribeResult and reports
 * the outcome to the attached view. sendSmsCode only shows errors as toasts, with no loading
 * indicator. bindPhone brackets its request with showLoading and hideLoading, then hands the
 * submitted number to onPhoneBound on success.
 */
package com.selrivel.mwbox.ui.user.verification;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

public class PhoneVerificationPresenter extends BasePresenter<PhoneVerificationContract.View2>
        implements PhoneVerificationContract.Presenter {

    @Override
    public void sendSmsCode(String phone) {
        subscribeResult(HttpManager.getApi().sendSmsType(phone, 2), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showToast(message);
            }

            @Override
            public void _onNext(JsonNull apiResponse) {
                super._onNext(apiResponse);
                view.onSmsSent();
            }
        });
    }

    @Override
    public void bindPhone(String phone, String code) {
        subscribeResult(HttpManager.getApi().bindPhone(phone, code), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String message, int errorCode) {
                super._onError(message, errorCode);
                // hideLoading runs on both error and success, so the indicator shown in _onStart
                // is cleared either way.
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull apiResponse) {
                super._onNext(apiResponse);
                view.hideLoading();
                // The number comes from the method argument, since the response body is JsonNull.
                view.onPhoneBound(phone);
            }
        });
    }
}
