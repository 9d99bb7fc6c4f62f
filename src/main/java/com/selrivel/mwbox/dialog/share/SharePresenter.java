/*
 * Reports a completed share to the game API's user share endpoint and tells the view the outcome:
 * true on success, false on any error, with loading shown in between.
 */
package com.selrivel.mwbox.dialog.share;

import app.common.AppConstants;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

public class SharePresenter extends BasePresenter<ShareContract.View2> implements ShareContract.Presenter {
    @Override
    public void share() {
        String url = AppConstants.GAME_API_URL + "game/task/v1/user/share";
        // The response body is read as JSON null, so only success or failure matters.
        subscribeResult(HttpManager.getApi().getShare(url), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String code, int errorCode) {
                super._onError(code, errorCode);
                view.hideLoading();
                // The error code is not shown; the view closes without the completion toast.
                view.onShared(false);
            }

            @Override
            public void _onNext(JsonNull aBoolean) {
                super._onNext(aBoolean);
                view.hideLoading();
                view.onShared(true);
            }
        });
    }
}
