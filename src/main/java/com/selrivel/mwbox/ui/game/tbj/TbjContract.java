/*
 * Defines the two sides of the game screen's contract. The Presenter side lists the requests the
 * screen can make: stream negotiation, score and coin data, cards, buffs, tasks and file upload.
 * The View side lists the callbacks that carry each result back. In TbjGamePresenter each request
 * ends in its own callback, such as loadGameScore in showGameScore and refreshGameScore in
 * showScoreCoins.
 */
package com.selrivel.mwbox.ui.game.tbj;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.competition.BuffBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.SdpBean;
import com.selrivel.mwbox.bean.game.TBJTaskBaseBean;

import java.io.File;

public class TbjContract {
    /**
     * Several requests share a result type but reach different callbacks. The three score methods
     * each fetch a GameScoreCoinBean, yet the presenter sends them to showGameScore,
     * showScoreCoins and showStartScore, so the caller picks by which display should update.
     */
    public interface Presenter {

        /**
         * 获取WebRtc
         */
        void requestWebRtc(String sdp, String url, String streamId);

        /**
         * 请求游戏分数币信息
         */
        void loadGameScore();

        /**
         * 请求游戏分数币信息
         */
        void refreshGameScore();

        /**
         * 游戏开始时请求分数币信息
         */
        void startGameScore();

        /**
         * 请求独享卡信息
         */
        void loadCardList(boolean showDialog);

        /**
         * 请求加成
         */
        void loadBuff(boolean showDialog);

        /**
         * 请求游戏币统计
         */
        void loadCoinStatistics(String start);

        /**
         * 查询游戏任务
         */
        void getTbjCoinTask();

        /**
         * 领取游戏任务
         */
        void receiveTask(int id);

        /**
         * 上传游戏文件
         */
        void uploadGameFile(File file, String server);
    }


    /**
     * The presenter also calls onWebRtcSdp and onFileUploaded on failure, with a null SdpBean in
     * the first case, so implementations must handle both outcomes in the same method.
     */
    public interface View extends BaseView {

        /**
         * 任务
         */
        void showTbjTask(TBJTaskBaseBean taskBean);

        /**
         * 显示游戏开始时的分数币信息
         */
        void showStartScore(GameScoreCoinBean data);

        /**
         * 显示游戏分数币信息
         */
        void showGameScore(GameScoreCoinBean data);

        /**
         * 显示游戏分数币信息
         */
        void showScoreCoins(GameScoreCoinBean data);

        /**
         * 显示游戏币统计
         */
        void showCoinCount(String score);

        /**
         * 获取WebRtc的结果
         */
        void onWebRtcSdp(String sdp, SdpBean data);

        /**
         * 显示独享卡信息
         */
        void showCardInfo(boolean isShowDialog, String cardId, String cardNum);

        /**
         * 显示加成信息
         */
        void showBuff(BuffBean data);

        /**
         * 上传文件完成
         */
        void onFileUploaded();

        /**
         * 任务领取成功
         */
        void onTaskReceived(int taskId);
    }
}
