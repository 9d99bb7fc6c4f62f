/*
 * Pairs a view interface, which receives score, SDP, card, photo, bet and buff results, with an
 * interface of presenter-side actions triggered from the screen.
 */
package com.selrivel.mwbox.ui.game.jbcs;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.competition.BuffBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.SdpBean;

import java.io.File;

public class PlayerContract {
    /**
     * Result callbacks from the presenter to the screen.
     */
    public interface PlayerView extends BaseView {

        void onScoreUpdate(GameScoreCoinBean scoreCoinBean);
        void onSdpReceived(String uid, SdpBean data);
        void onSharedCardUpdate(boolean openDialog, String giftName, String totalAmount);
        void onPhotosCaptured();
        void onBetResult(GameScoreCoinBean scoreCoinBean, int playType);
        void onBuffApplied(BuffBean buffBean);
    }

    /**
     * Requests from the screen: card info, exit, sound, photo upload, bet amount and auto-bet.
     */
    public interface PresenterActions {

        void showCardInfo(String uid, String gameName, String gameId);

        void onExit();

        void setSoundEnabled(boolean enabled);

        void uploadPhoto(File photo, String uid);

        void setBetAmount(int amount);

        void setAutoBet(boolean enabled);
    }
}
