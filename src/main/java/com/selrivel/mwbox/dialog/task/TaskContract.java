/*
 * Declares the contract between the task dialog and its presenter. Each presenter load method
 * answers through the matching ...Loaded callback, and each presenter receive method answers
 * through an ...Updated or ...Received callback. On success the light flag given to a load comes
 * back unchanged in the callback.
 */
package com.selrivel.mwbox.dialog.task;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.task.TaskInfoBaseBean;
import com.selrivel.mwbox.bean.task.TaskInfoWeekBean;
import com.selrivel.mwbox.bean.task.VipTaskItemBean;

import java.util.List;

/**
 * @Description: 任务
 */
public class TaskContract {

    /**
     * Callbacks the presenter calls on the view after each request; showLoading, hideLoading and
     * showToast come from BaseView.
     */
    public interface View2 extends BaseView {

        /**
         * 每日任务获取成功
         */
        void onDayTasksLoaded(boolean light, List<TaskInfoBaseBean> taskList, String nowProgress, String totalProgress);

        /**
         * 每周任务获取成功
         */
        void onWeekTasksLoaded(boolean light, List<TaskInfoWeekBean> taskList);

        /**
         * VIP任务获取成功
         */
        void onVipTasksLoaded(boolean light, int vipLevel, List<VipTaskItemBean> taskList);

        /**
         * VIP任务领取成功
         */
        void onVipTaskReceived(String taskId);

        /**
         * 领取日常任务成功
         */
        void onDayTaskUpdated(int taskType);

        /**
         * 领取每周任务成功
         */
        void onWeekTaskUpdated(int taskType);
    }

    /**
     * Requests the view makes; every method starts one asynchronous call, and its result reaches
     * the view only through View2.
     */
    public interface Presenter {

        /**
         * 领取每日任务
         */
        void receiveDayTask(int taskType);

        /**
         * 获取每日任务
         */
        void loadDayTasks(boolean light);

        /**
         * 领取每周任务
         */
        void receiveWeekTask(int taskType);

        /**
         * 获取每周任务
         */
        void loadWeekTasks(boolean light);

        /**
         * 获取VIP任务
         */
        void loadVipTasks(boolean light);

        /**
         * VIP任务领取
         */
        void getVipReceive(String taskGroupId);
    }
}
