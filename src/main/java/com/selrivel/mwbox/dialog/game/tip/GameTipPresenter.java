/*
 * Sends the tip dialog's two requests to the game API and reports each outcome to the attached
 * view. Both requests show loading when they start and hide it on success or on error. An error
 * only shows the server's message as a toast, while a success calls the view's matching callback.
 */
package com.selrivel.mwbox.dialog.game.tip;

import app.common.AppConstants;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

public class GameTipPresenter extends BasePresenter<GameTipContract.GameTipView> implements GameTipContract.GameTipPresenterApi {

    @Override
    public void loadScore(int limitTime) {
        // The URL is the game API base with the score path appended directly, with no separator
        // added between them.
        String url = AppConstants.GAME_API_URL + "game/user/v1/score";
        subscribeResult(HttpManager.getApi().getGameScore(url), new HttpSubscriber<GameScoreCoinBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(GameScoreCoinBean scoreCoinBean) {
                super._onNext(scoreCoinBean);
                view.hideLoading();
                // The bean is prepared in this order before the view sees it, and limitTime is
                // handed back exactly as it was given.
                scoreCoinBean.initScoreCoinBean();
                scoreCoinBean.setSpLevel();
                view.onScoreCoinGot(scoreCoinBean,limitTime);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void stopGame(String macAddress, boolean hasExist) {
        String url = AppConstants.GAME_API_URL + "game/user/v1/mac/end";
        subscribeResult(HttpManager.getApi().stopGame(url, macAddress), new HttpSubscriber<JsonNull> () {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull  jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                // hasExist only decides whether a fixed toast is shown; the view is told about the
                // stop in both cases.
                if (hasExist) {
                    view.showToast( "挑战时间时间已结束");
                }
                view.onGameStopped();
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
