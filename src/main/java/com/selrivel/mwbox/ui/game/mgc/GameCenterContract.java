/*
 * Declares the presenter and view pair for a game screen. Presenter holds the requests (WebRTC
 * offer, score, card, file upload, score start, live state), and View2 holds the callbacks that
 * receive their results as beans or flags. A screen built on it calls a Presenter method and later
 * gets the matching View2 callback.
 */
package com.selrivel.mwbox.ui.game.mgc;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.SdpBean;

import java.io.File;

/**
 * Same shape as MgcContract.
 */
public class GameCenterContract {

    public interface Presenter{
        /**
         * Stream URL comes before service URL here, unlike MgcContract.
         */
        void requestWebRtc(String sdp, String streamUrl, String serviceUrl);

        void loadGameScore();

        void loadCardInfo(boolean isC);

        void uploadGameFile(File file, String sessionId);

        void startScore();

        void startScoreWithMode(int type);

        void loadLiveStatus();

        void loadLiveInfo();
    }

    public interface View2 extends BaseView {
        void showScore(GameScoreCoinBean bean);

        void onWebRtcSdp(String sdp, SdpBean bean);

        void onCardFound(boolean isC, String cardId, String num);

        void onUploadDone();

        void onScoreStarted(GameScoreCoinBean bean);

        /**
         * Echoes the mode passed to startScoreWithMode, so the screen can tell which mode the
         * score start belongs to.
         */
        void onScoreStartedWithMode(GameScoreCoinBean bean, int type);

        void onLiveStatus(boolean isL);

        void onLiveInfo(LiveInfoBean bean);
    }

}
