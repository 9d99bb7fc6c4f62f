/*
 * Presenter for the repair and consult dialog that sends one feedback request and reports its
 * progress to the attached view. During the request it shows loading. On failure it shows the
 * server message. On success it shows a fixed confirmation and passes the caller's type back to
 * the view.
 */
package com.selrivel.mwbox.dialog.game.tbj;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import mvp.base.BasePresenter;

public class FeedbackPresenter extends BasePresenter<TbjCallbacks.OnConsultListener> implements TbjCallbacks.OnFeedbackListener {
    @Override
    public void onFeedback(int type, String roomId, String serverId, String playerId, String content, String roleName) {
        // The request sends the constant 2 as its first argument. The type parameter is used only
        // in the success callback.
        subscribeResult(HttpManager.getApi().gameFeedback(2, roomId, serverId, playerId, content, roleName),
                new HttpSubscriber<JsonNull>() {

                    @Override
                    public void _onStart() {
                        super._onStart();
                        FeedbackPresenter.this.view.showLoading();
                    }

                    @Override
                    public void _onError(String msg, int code) {
                        super._onError(msg, code);
                        FeedbackPresenter.this.view.hideLoading();
                        FeedbackPresenter.this.view.showToast(msg);
                    }

                    @Override
                    public void _onNext(JsonNull jsonNull) {
                        super._onNext(jsonNull);
                        FeedbackPresenter.this.view.hideLoading();
                        FeedbackPresenter.this.view.showToast("反馈成功,工作人员将会尽快处理");
                        // Returning the type lets the dialog tell which of its two actions
                        // succeeded.
                        FeedbackPresenter.this.view.onConsultResult(type);
                    }
                });
    }
}
