/*
 * Sends the same community-operate request with a different action code: 6 makes a post visible
 * and 7 deletes it, with the three trailing string arguments left empty. Each subscriber shows
 * loading on start. On error it hides loading and shows the server message as a toast. On success
 * it hides loading and passes the same code and post id to the view's onOperateSuccess.
 */
package com.selrivel.mwbox.dialog.community;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import mvp.base.BasePresenter;

public class CommunityOperatePresenter extends BasePresenter<CommunityOperateContract.OperateView> implements CommunityOperateContract.OperatePresenter {

    @Override
    public void makeVisible(String postId, String userId) {
        subscribeResult(HttpManager.getApi().getCommunityOperate(postId, 6, userId, "", "", ""), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String message, int status) {
                super._onError(message, status);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull obj) {
                super._onNext(obj);
                view.hideLoading();
                // The code passed back must match the one sent, because the dialog picks its
                // success toast by checking for 7 and forwards the code on EventBus.
                view.onOperateSuccess(6, postId);
            }
        });
    }

    @Override
    public void deletePost(String postId, String userId) {
        subscribeResult(HttpManager.getApi().getCommunityOperate(postId, 7, userId, "", "", ""), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String message, int status) {
                super._onError(message, status);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull obj) {
                super._onNext(obj);
                view.hideLoading();
                view.onOperateSuccess(7, postId);
            }
        });
    }
}
