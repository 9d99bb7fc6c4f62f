package com.selrivel.mwbox.ui.rank.main;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.game.ChallengeRankBean;
import com.selrivel.mwbox.bean.task.TaskInfoBaseBean;

import java.util.List;

/**
 * Pairs the ranking page's presenter and view interfaces.
 */
public class RankContract {

    /**
     * Each request reports back through the matching ViewContract callback, which carries the same
     * type string.
     */
    public interface PresenterContract {

        /**
         * 加载每日任务
         */
        void loadTaskList();

        /**
         * 加载排行列表
         *
         * @param type 排行列表类型
         */
        void loadRankList(String type);

        /**
         * 领取任务奖励
         *
         * @param taskType 任务类型
         */
        void receiveTaskReward(int taskType);

        /**
         * 加载排行列表
         *
         * @param type 排行列表类型
         */
        void loadWeekRankList(String type);
    }

    /**
     * Callbacks are made from the presenter's HttpSubscriber handlers. The list arguments may be
     * null.
     */
    public interface ViewContract extends BaseView {

        /**
         * 每日任务列表加载完成
         *
         * @param taskInfoBaseBeanList 任务列表
         * @param finishNum            已完成数
         * @param finishTotalNum       总完成数
         */
        void onTaskListLoaded(List<TaskInfoBaseBean> taskInfoBaseBeanList, String finishNum, String finishTotalNum);

        /**
         * 排行榜列表加载完成
         *
         * @param type         排行列表类型
         * @param rankBeanList 排行列表
         */
        void onRankListLoaded(String type, List<ChallengeRankBean> rankBeanList);

        /**
         * 任务奖品领取完成
         *
         * @param taskType 任务类型
         */
        void onTaskRewardReceived(int taskType);

        /**
         * 加载排行榜列表完成
         *
         * @param type         排行列表类型
         * @param rankBeanList 排行列表
         */
        void onWeekRankListLoaded(String type, List<ChallengeRankBean> rankBeanList);
    }
}
