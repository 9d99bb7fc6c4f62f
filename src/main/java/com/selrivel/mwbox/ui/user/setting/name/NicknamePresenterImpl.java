/*
 * Presenter that sends a new nickname and hands the server's reply back to the view, with loading
 * shown for the length of the request.
 */
package com.selrivel.mwbox.ui.user.setting.name;

import android.text.TextUtils;

import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import mvp.base.BasePresenter;

public class NicknamePresenterImpl extends BasePresenter<NicknameContract.NicknameView> implements NicknameContract.NicknamePresenter {

    @Override
    public void updateNickname(String nickname) {
        // Reuses the head-name endpoint with an empty head image, so only the nickname is sent.
        subscribeResult(HttpManager.getApi().updateHeadName("", nickname), new HttpSubscriber<String>() {
            @Override
            public void _onError(String message, int statusCode) {
                super._onError(message, statusCode);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(String result) {
                super._onNext(result);
                view.hideLoading();
                // An empty or null reply is shown as the placeholder "***" rather than the text
                // the user typed.
                view.onNicknameUpdated(TextUtils.isEmpty(result) ? "***" : result);
            }
        });
    }
}
