/*
 * Declares the call that starts a game for a gameMac and the dialog callback fired once it is
 * ready.
 */
package com.selrivel.mwbox.dialog.challenge.main;

import mvp.base.BaseView;

/**
 * 挑战Contract接口
 */

public class ChallengeContract {
    public interface GameStarter {
        void startGame(String gameMac);
    }

    public interface ChallengeView extends BaseView {
        void onReadyToPlay();
    }
}
