/*
 * Defines the requests the task screen sends and the callbacks it receives. TaskActivity
 * implements TaskView and calls the Presenter methods; claim requests carry the taskType or id
 * taken from the tapped row. Results come back as show or on callbacks, which the activity applies
 * to its adapters and header without fetching again.
 */
package com.selrivel.mwbox.ui.task.main;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.card.CardTaskBean;
import com.selrivel.mwbox.bean.task.TaskInfoBaseBean;
import com.selrivel.mwbox.bean.task.TaskInfoWeekBean;
import com.selrivel.mwbox.bean.task.TaskSignBaseBean;
import com.selrivel.mwbox.bean.task.VipTaskItemBean;

import java.util.List;

public class TaskContract {
    /**
     * TaskActivity treats the onVipReceiveSuccess argument as a VIP id and passes it to
     * markReceived.
     */
    public interface TaskView extends BaseView {
        // 显示签到数据
        void showSignInfo(TaskSignBaseBean data);

        /**
         * The activity handles this by updating the sign cell, button and counters locally instead
         * of reloading.
         */
        void onSignSuccess();

        // 展示天任务
        void showDayTasks(List<TaskInfoBaseBean> list, String cur, String total);

        // 领取奖励ok
        void onDayTaskReceived(int taskType);

        // 周任务
        void showWeekTasks(List<TaskInfoWeekBean> list);

        // 周任务领取成功
        void onWeekTaskReceived(int taskType);

        // vip任务
        void showVipTasks(int currentIndex, List<VipTaskItemBean> beanList);

        // vip任务领取
        void onVipReceiveSuccess(String position);

        // 展示卡密任务
        void showCardTask(CardTaskBean bean);
    }

    /**
     * Implemented by TaskPresenter, which TaskActivity creates; getCardReceive is sent from the
     * card button when it is selected.
     */
    public interface Presenter {
        // 获取签到信息
        void loadSignInfo();

        // 签到
        void signIn();

        // 加载每日任务
        void loadDayTasks();

        // 领取每日任务奖励
        void receiveDayTask(int taskType);

        // 加载每周任务
        void loadWeekTasks();

        //领取每周任务奖励
        void receiveWeekTask(int taskType);

        // vip任务
        void getVipTask();

        // vip任务领取
        void getVipReceive(String id);

        // 获取卡密任务
        void getCardTask();

        // 获取卡密任务奖励
        void getCardReceive();
    }
}
