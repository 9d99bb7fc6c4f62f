/*
 * Defines the two sides of the game-machine screen's presenter–view pair. Each Presenter request
 * has one View2 callback that receives its outcome: requestWebRtc answers to onWebRtcSdp,
 * loadGameScore to showScore, loadCardInfo to onCardFound, uploadGameFile to onUploadDone, the
 * start-score calls to onScoreStarted and onScoreStartedWithMode, and the live calls to
 * onLiveStatus and onLiveInfo.
 */
package com.selrivel.mwbox.ui.game.mgc;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.SdpBean;

import java.io.File;

public class MgcContract {

    public interface Presenter{
        /**
         * Order is sdp, service URL, stream URL. GameCenterContract lists the two URLs the other way
         * round.
         */
        void requestWebRtc(String sdp, String serviceUrl, String streamUrl);

        void loadGameScore();

        /**
         * isC decides whether the answer is meant to open the card display; onCardFound receives
         * it back.
         */
        void loadCardInfo(boolean isC);

        void uploadGameFile(File file, String sessionId);

        void startScore();

        /**
         * type is passed through unchanged to onScoreStartedWithMode.
         */
        void startScoreWithMode(int type);

        void loadLiveStatus();

        void loadLiveInfo();
    }

    public interface View2 extends BaseView{
        void showScore(GameScoreCoinBean bean);

        void onWebRtcSdp(String sdp, SdpBean bean);

        void onCardFound(boolean isC, String cardId, String num);

        void onUploadDone();

        void onScoreStarted(GameScoreCoinBean bean);

        void onScoreStartedWithMode(GameScoreCoinBean bean, int type);

        /**
         * isL is true only when the server reports an active live session.
         */
        void onLiveStatus(boolean isL);

        void onLiveInfo(LiveInfoBean bean);
    }

}
