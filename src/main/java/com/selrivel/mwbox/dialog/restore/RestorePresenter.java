/*
 * Performs the two network calls behind the restore dialog. getRestoreAccount shows loading, then
 * either hands the server's boolean to the view or shows the error message as a toast. sendSmsCode
 * requests a code without a loading indicator and only reports errors.
 */
package com.selrivel.mwbox.dialog.restore;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

/**
 * 账户快速恢复操作的业务处理类
 */
public class RestorePresenter extends BasePresenter<RestoreContract.View2>
        implements RestoreContract.Presenter {

    @Override
    public void getRestoreAccount(String phone, String sms) {
        subscribeResult(HttpManager.getApi().getRestoreAccount(phone, sms),
                new HttpSubscriber<Boolean>() {

                    @Override
                    public void _onStart() {
                        super._onStart();
                        view.showLoading();
                    }

                    @Override
                    public void _onNext(Boolean needRestore) {
                        super._onNext(needRestore);
                        view.hideLoading();
                        // A null body counts as false, so the dialog shows its failure panel
                        // instead of failing on unboxing.
                        view.onAccountRestored(needRestore != null && needRestore);
                    }

                    @Override
                    public void _onError(String message, int code) {
                        super._onError(message, code);
                        view.hideLoading();
                        // An error leaves the view on the input panel, so the user can correct the
                        // fields and submit again.
                        view.showToast(message);
                    }
                });
    }

    @Override
    public void sendSmsCode(String phone) {
        // The type argument 3 is fixed for this call.
        subscribeResult(HttpManager.getApi().sendSmsType(phone, 3),
                new HttpSubscriber<JsonNull>() {

                    @Override
                    public void _onError(String message, int code) {
                        super._onError(message, code);
                        view.showToast(message);
                    }

                    @Override
                    public void _onNext(JsonNull data) {
                        super._onNext(data);
                    }
                });
    }
}
