/*
 * Turns each TaskContract request into one HTTP call through subscribeResult, whose HttpSubscriber
 * callbacks drive the view. _onStart shows the loading indicator, _onNext hides it and passes on
 * the result, and _onError hides it and shows the message. Receive calls always show loading and
 * report errors. Load calls do so only when withLoading is true, and without it a failed load
 * gives the view no callback at all.
 */
package com.selrivel.mwbox.dialog.task;

import app.common.AppConstants;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.bean.task.TaskInfoBaseBean;
import com.selrivel.mwbox.bean.task.TaskInfoBean;
import com.selrivel.mwbox.bean.task.TaskInfoWeekBean;
import com.selrivel.mwbox.bean.task.VipTaskBaseBean;
import com.selrivel.mwbox.bean.task.VipTaskItemBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 任务
 */
public class TaskPresenter extends BasePresenter<TaskContract.View2> implements TaskContract.Presenter {

    @Override
    public void receiveWeekTask(int taskType) {
        // Daily and weekly rewards use the same receive endpoint; the second argument, 2 here and
        // 1 in receiveDayTask, is the only difference between the two requests.
        subscribeResult(HttpManager.getApi().getTask(AppConstants.GAME_API_URL + "game/task/v1/user/receive", 2, taskType), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull result) {
                super._onNext(result);
                // The loading indicator is hidden before the view callback, so the callback can
                // show a toast or update rows without the indicator still showing.
                view.hideLoading();
                view.onWeekTaskUpdated(taskType);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    @Override
    public void getVipReceive(String taskGroupId) {
        // The id passed in is returned to onVipTaskReceived, so the view can mark that row without
        // parsing the empty JsonNull result.
        subscribeResult(HttpManager.getApi().getVipReceive(taskGroupId), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull result) {
                super._onNext(result);
                view.hideLoading();
                view.onVipTaskReceived(taskGroupId);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    @Override
    public void loadWeekTasks(boolean withLoading) {
        // The result is a plain list, and each bean's setData must run before the list reaches the
        // view.
        subscribeResult(HttpManager.getApi().getTaskWeekInfo(AppConstants.GAME_API_URL + "game/task/v1/week/list"), new HttpSubscriber<List<TaskInfoWeekBean>>() {
            @Override
            public void _onNext(List<TaskInfoWeekBean> data) {
                super._onNext(data);
                view.hideLoading();
                // An empty list becomes null, so the view sees one value for "nothing to show".
                if (data == null || data.size() == 0) {
                    view.onWeekTasksLoaded(withLoading, null);
                } else {
                    for (TaskInfoWeekBean bean : data) {
                        bean.setData();
                    }
                    view.onWeekTasksLoaded(withLoading, data);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                // withLoading is both the indicator switch and the light flag sent back, so only a
                // refresh shows the spinner.
                if (withLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                // On a failed refresh the view gets light true and a null list, which closes the
                // dialog through onDestroy.
                if (withLoading) {
                    view.hideLoading();
                    view.showToast(msg);
                    view.onWeekTasksLoaded(true, null);
                }
            }
        });
    }

    @Override
    public void receiveDayTask(int taskType) {
        subscribeResult(HttpManager.getApi().getTask(AppConstants.GAME_API_URL + "game/task/v1/user/receive", 1, taskType), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull result) {
                super._onNext(result);
                view.hideLoading();
                view.onDayTaskUpdated(taskType);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    @Override
    public void loadDayTasks(boolean withLoading) {
        // The daily endpoint returns one TaskInfoBean that holds both the task rows and the
        // finished and total counts for the progress bar.
        subscribeResult(HttpManager.getApi().getTaskInfo(AppConstants.GAME_API_URL + "game/task/v1/list"), new HttpSubscriber<TaskInfoBean>() {
            @Override
            public void _onNext(TaskInfoBean data) {
                super._onNext(data);
                view.hideLoading();
                // With no data the progress is sent as "0" of "0", along with a null list.
                if (data == null) {
                    view.onDayTasksLoaded(withLoading, null, "0", "0");
                } else {
                    // A new empty list is given to data.setData, and that same list is the one
                    // sent to the view.
                    ArrayList<TaskInfoBaseBean> taskList = new ArrayList<>();
                    data.setData(taskList);
                    view.onDayTasksLoaded(withLoading, taskList, data.finishNum, data.getFinishTotalNum());
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (withLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                if (withLoading) {
                    view.hideLoading();
                    view.showToast(msg);
                    view.onDayTasksLoaded(true, null, "0", "0");
                }
            }
        });
    }

    @Override
    public void loadVipTasks(boolean withLoading) {
        // getVipTask takes no URL argument, unlike the daily and weekly loads.
        subscribeResult(HttpManager.getApi().getVipTask(), new HttpSubscriber<VipTaskBaseBean>() {
            @Override
            public void _onNext(VipTaskBaseBean data) {
                super._onNext(data);
                view.hideLoading();
                if (data != null) {
                    ArrayList<VipTaskItemBean> taskList = new ArrayList<>();
                    // getDataCount receives the empty list to fill, and its return value is sent
                    // to the view as the VIP level.
                    int level = data.getDataCount(taskList);
                    view.onVipTasksLoaded(withLoading, level, taskList);
                } else {
                    // Null data is reported as level 0 with a null list, which the view treats as
                    // empty.
                    view.onVipTasksLoaded(withLoading, 0, null);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (withLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                // As with the other loads, the error is shown only for a refresh, and the view is
                // told there is nothing to show.
                if (withLoading) {
                    view.hideLoading();
                    view.showToast(msg);
                    view.onVipTasksLoaded(true, 0, null);
                }
            }
        });
    }
}
