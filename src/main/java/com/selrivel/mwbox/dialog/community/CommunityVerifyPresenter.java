/*
 * Sends the shared community-operate request with action code 7 to delete a post or 4 to reject
 * it. A rejection passes its reason as the last argument; the other string arguments are empty.
 * Both subscribers show loading on start. On error they hide loading and show the server message
 * as a toast. On success they hide loading and return the code and post id to the view. loadRules
 * makes no request: it builds four fixed reason strings and hands them straight to the view.
 */
package com.selrivel.mwbox.dialog.community;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

import mvp.base.BasePresenter;

public class CommunityVerifyPresenter extends BasePresenter<CommunityVerifyContract.VerifyView> implements CommunityVerifyContract.VerifyPresenter {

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
                view.onDeleteSuccess(7, postId);
            }
        });
    }

    @Override
    public void rejectPost(String postId, String userId, String reason) {
        // Only this call fills the last argument; deletePost sends an empty string there.
        subscribeResult(HttpManager.getApi().getCommunityOperate(postId, 4, userId, "", "", reason), new HttpSubscriber<JsonNull>() {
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
                // The reason returned to the view is the one that was submitted, so the EventBus
                // event carries the same text the request sent.
                view.onRejectSuccess(4, postId, reason);
            }
        });
    }

    @Override
    public void loadRules() {
        List<String> rules = new ArrayList<>();
        rules.add("请勿在帖子中显示个人联系方式；");
        rules.add("您的帖子中存在敏感词汇；");
        rules.add("请上传与平台电玩相关的战绩图片；");
        rules.add("您帖子的文案不适宜发布，请修改；");
        // The list is delivered synchronously, so the view's adapter must already exist when
        // loadRules is called.
        view.showRules(rules);
    }
}
