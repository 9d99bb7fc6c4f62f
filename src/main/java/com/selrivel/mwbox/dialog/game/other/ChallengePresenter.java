/*
 * Fetches a machine's challenge state and passes it to the challenge dialog, showing the view's
 * loading indicator while the request runs.
 */
package com.selrivel.mwbox.dialog.game.other;

import app.common.AppConstants;

import com.selrivel.mwbox.bean.game.ChallengeStateBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import mvp.base.BasePresenter;

public class ChallengePresenter extends BasePresenter<ChallengeContract.ChallengeView>
        implements ChallengeContract.ChallengeActions {

    @Override
    public void requestChallengeState(String qr) {
        // The full endpoint is built by appending a fixed path to AppConstants.GAME_API_URL, and
        // the machine code is passed as the second argument.
        subscribeResult(HttpManager.getApi().getChallengeState(
                AppConstants.GAME_API_URL + "game/user/v1/dare/mac/round",
                qr
        ), new HttpSubscriber<ChallengeStateBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(ChallengeStateBean result) {
                super._onNext(result);
                view.hideLoading();
                // A null body gets a generic failure toast and is never forwarded, so
                // handleChallengeState can read its state without a null check.
                if (result == null) {
                    view.showToast("失败");
                } else {
                    view.handleChallengeState(result);
                }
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
