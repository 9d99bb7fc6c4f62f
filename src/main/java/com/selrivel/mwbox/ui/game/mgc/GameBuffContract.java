/*
 * Defines the contract between a game screen's view and its presenter. Presenter methods start
 * requests for score, cards, a WebRTC SDP exchange, a file upload, buff status and live info, and
 * each result comes back through a matching View2 callback. GameBuffPresenter implements Presenter
 * and calls into a bound View2.
 */
package com.selrivel.mwbox.ui.game.mgc;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.competition.BuffBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.SdpBean;

import java.io.File;

/**
 * 游戏主页状况
 */
public class GameBuffContract {


    /**
     * 接口
     */
    public interface View2 extends BaseView {
        /**
         * 设置云游积分
         */
        void showScore(GameScoreCoinBean bean);

        //持仓卡
        void showCard(boolean isLoading,String cardId, String cardNum);

        /**
         * 返回WebRTC的SDPbean
         */
        void showSdp(String sdp, SdpBean beanSdp);

        //开始游玩
        void showScoreStart(GameScoreCoinBean bean);

        //上传游戏文件结束
        void onUploaded();

        /**
         * Receives the same mode value that was passed to loadScoreByMode, so the view can tell
         * which request the score answers.
         */
        void showScoreByMode(GameScoreCoinBean bean, int mode);

        //状态
        void showBuff(BuffBean bean);

        //直播状态
        void showLiveStatus(boolean isLiving);

        /**
         * GameBuffPresenter passes null here when there is no live with liveStatus 1 or the
         * response lacks live data.
         */
        void showLiveDetail(LiveInfoBean bean);

    }

    /**
     * 请求
     */
    public interface Presenter {

        //用户积分
        void loadGameScore();

        //获取持仓卡
        void loadCardList(boolean isLoading);

        //获取WebRTC的SDPbean
        void sendSdp(String sdp, String url, String streamUrl);

        //当前直播间信息
        void loadLiveDetail();

        //上传游戏文件
        void uploadGameFile(File file, String gameId);

        //开始游玩
        void loadGameScoreStart();

        /**
         * Requests the same score data as loadGameScoreStart; only the mode that is echoed back
         * differs.
         */
        void loadScoreByMode(int mode);

        //状态
        void loadBuff(boolean isLoading);

        //直播状态
        void loadLiveInfo();

    }


}
