/*
 * Sends the score-start request for a gameMac and reports its progress to the attached view.
 * Loading is shown when the request starts and hidden on either an error or a result, and errors
 * are shown as a toast. onReadyToPlay is called only after a non-null result has run
 * initScoreCoinBean and setSpLevel.
 */
package com.selrivel.mwbox.dialog.challenge.main;

import app.common.AppConstants;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import mvp.base.BasePresenter;

/**
 * 挑战Presenter
 */

public class ChallengePresenter extends BasePresenter<ChallengeContract.ChallengeView> implements ChallengeContract.GameStarter {
    @Override
    public void startGame(String gameMac) {
        // The URL is built from AppConstants.GAME_API_URL. The last argument is 1 when the app
        // config reports Android and 2 otherwise.
        subscribeResult(HttpManager.getApi().getGameScoreStart(AppConstants.GAME_API_URL + "game/user/v2/score", gameMac, App.getAppConfig().isAndroid ? 1 : 2), new HttpSubscriber<GameScoreCoinBean>() {
            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(GameScoreCoinBean scoreCoinBean) {
                super._onNext(scoreCoinBean);
                view.hideLoading();
                // A null result hides loading but never calls onReadyToPlay, so the dialog stays
                // open with no message.
                if (scoreCoinBean != null) {
                    scoreCoinBean.initScoreCoinBean();
                    scoreCoinBean.setSpLevel();
                    view.onReadyToPlay();
                }
            }
        });
    }
}
