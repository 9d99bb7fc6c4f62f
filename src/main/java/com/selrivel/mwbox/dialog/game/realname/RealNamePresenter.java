/*
 * Runs a two-step network flow for the real-name dialog: verifyRealName queries the user's
 * verification info and passes the real flag back, and getGameRz submits the ID card and name.
 * Loading is shown only when the query starts, and it stays up until the view hides it after
 * either step.
 */
package com.selrivel.mwbox.dialog.game.realname;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.bean.me.UserRzInfoBen;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

public class RealNamePresenter extends BasePresenter<RealNameContract.RealNameView> implements RealNameContract.RealNameActions {


    @Override
    public void verifyRealName(String idCard, String realName) {
        subscribeResult(HttpManager.getApi().getUserRzInfo(""), new HttpSubscriber<UserRzInfoBen>() {

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(UserRzInfoBen bean) {
                super._onNext(bean);
                // A null bean counts as not verified, just like an error below, so the dialog goes
                // on to submit the data.
                view.onVerifyResult(bean != null && bean.real, idCard, realName);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.onVerifyResult(false, idCard, realName);
            }
        });
    }

    @Override
    public void getGameRz(String idCard, String realName) {
        subscribeResult(HttpManager.getApi().getGameRz(idCard, realName), new HttpSubscriber<Boolean>() {

            @Override
            public void _onNext(Boolean bean) {
                super._onNext(bean);
                // The Boolean body is never inspected: any successful response counts as verified.
                view.hideLoading();
                view.onVerified();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }
}
