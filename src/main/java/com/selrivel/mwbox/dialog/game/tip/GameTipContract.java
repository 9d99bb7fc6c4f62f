/*
 * Declares the tip dialog's view callbacks and presenter requests: a score request reports back
 * through onScoreCoinGot, and a stop request reports back through onGameStopped.
 */
package com.selrivel.mwbox.dialog.game.tip;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.game.GameScoreCoinBean;

public class GameTipContract {

    public interface GameTipView extends BaseView {

        void onScoreCoinGot(GameScoreCoinBean scoreCoinBean,int limitTime);

        void onGameStopped();
    }

    public interface GameTipPresenterApi {

        void loadScore(int limitTime);

        void stopGame(String macAddress,boolean hasExist);
    }
}
