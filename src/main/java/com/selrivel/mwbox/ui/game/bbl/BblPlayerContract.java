/*
 * Declares the bbl player contract: a presenter that starts and stops the stream, toggles audio
 * and video, saves screenshots and sets up WebRTC streams, and a view that receives scores, SDP
 * replies, buffs, stream state, exclusive-card info, cache clearing and live info.
 */
package com.selrivel.mwbox.ui.game.bbl;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.competition.BuffBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.SdpBean;

import java.io.File;

public class BblPlayerContract {
    public interface BblPlayerPresenter {
        void setAudioEnabled(boolean muted);
        void saveScreenshot(File file, String sessionId);

        void setVideoEnabled(boolean videoEnabled);

        void start();

        void stop();

        void onPlayerReady();

        void onPlayerError();
        void release();

        /**
         * Takes the SDP text first, then the SDP URL, then the stream URL.
         */
        void startStream(String sdpStr, String sdpUrl, String streamUrl);
    }

    public interface BblPlayerView extends BaseView {

        void updateScore(GameScoreCoinBean gameScoreCoinBean);
        void onSdpReceived(String sdpStr, SdpBean bean);

        void showBuff(BuffBean buffBean);

        void onStreamStateChanged(boolean showLoading);
        void showExclusiveCard(boolean openStatus, String cardId, String cardNum);
        void clearCache();
        void onBetSettled(GameScoreCoinBean gameScoreCoinBean);
        void onRoundEnded(GameScoreCoinBean gameScoreCoinBean);
        void onLiveInfoLoaded(LiveInfoBean data);
    }
}
