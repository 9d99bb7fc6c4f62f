/*
 * Loads task, sign-in, VIP and card task data and sends claim requests, each built as an
 * HttpManager API call handed to subscribeResult with an HttpSubscriber whose callbacks drive the
 * shared view. Load callbacks check for null or empty results and prepare beans (setData,
 * defaulted strings) before passing them on. Claim callbacks show loading in _onStart and hide it
 * in _onNext or _onError, and on error toast the server message. Every override calls its super
 * method first. After a successful card claim, getCardReceive calls getCardTask so the card view
 * is reloaded.
 */
package com.selrivel.mwbox.ui.task.main;

import android.text.TextUtils;

import app.common.AppConstants;

import app.util2.DecimalMath;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.card.CardTaskBean;
import com.selrivel.mwbox.bean.task.TaskInfoBaseBean;
import com.selrivel.mwbox.bean.task.TaskInfoBean;
import com.selrivel.mwbox.bean.task.TaskInfoWeekBean;
import com.selrivel.mwbox.bean.task.TaskSignBaseBean;
import com.selrivel.mwbox.bean.task.TaskSignSucBean;
import com.selrivel.mwbox.bean.task.VipTaskBaseBean;
import com.selrivel.mwbox.bean.task.VipTaskItemBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

import mvp.base.BasePresenter;

/**
 * @Description 任务
 */
public class TaskPresenter extends BasePresenter<TaskContract.TaskView> implements TaskContract.Presenter {
    @Override
    public void loadWeekTasks() {
        // Game endpoints are built by appending a path to AppConstants.GAME_API_URL, while the VIP
        // and card calls further down take no URL.
        subscribeResult(HttpManager.getApi().getTaskWeekInfo(AppConstants.GAME_API_URL + "game/task/v1/week/list"), new HttpSubscriber<List<TaskInfoWeekBean>>() {
            @Override
            public void _onNext(List<TaskInfoWeekBean> taskInfoWeekBeans) {
                super._onNext(taskInfoWeekBeans);
                // A null list and an empty list both reach the view as null, so the view has one
                // no-data case to handle.
                if (taskInfoWeekBeans == null || taskInfoWeekBeans.size() == 0)
                    view.showWeekTasks(null);
                else {
                    // setData runs on every bean before the list is shown, so the view only ever
                    // gets prepared beans.
                    for (TaskInfoWeekBean taskInfoWeekBean : taskInfoWeekBeans)
                        taskInfoWeekBean.setData();
                    view.showWeekTasks(taskInfoWeekBeans);
                }
            }
        });
    }

    @Override
    public void loadDayTasks() {
        subscribeResult(HttpManager.getApi().getTaskInfo(AppConstants.GAME_API_URL + "game/task/v1/list"), new HttpSubscriber<TaskInfoBean>() {
            @Override
            public void _onNext(TaskInfoBean taskInfoBean) {
                super._onNext(taskInfoBean);
                // With no response the view still gets a call, with "0" for both the finished and
                // total counts, so its counters reset rather than keep old values.
                if (taskInfoBean == null) {
                    view.showDayTasks(null, "0", "0");
                    return;
                }
                // setData fills this fresh list from the response bean; the list and the two
                // counts then go to the view together.
                ArrayList<TaskInfoBaseBean> taskInfoBaseBeans = new ArrayList<>();
                taskInfoBean.setData(taskInfoBaseBeans);
                view.showDayTasks(taskInfoBaseBeans,
                        taskInfoBean.finishNum, taskInfoBean.getFinishTotalNum());
            }
        });
    }

    @Override
    public void signIn() {
        subscribeResult(HttpManager.getApi().getTaskSign(AppConstants.GAME_API_URL + "game/user/v1/user/h5/sign"), new HttpSubscriber<TaskSignSucBean>() {
            // showLoading here is paired with hideLoading in both _onNext and _onError, so the
            // indicator clears on success and on failure.
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(TaskSignSucBean taskSignSucBean) {
                super._onNext(taskSignSucBean);
                view.hideLoading();
                view.showToast(R.string.task_sign_suc);
                view.onSignSuccess();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void loadSignInfo() {
        subscribeResult(HttpManager.getApi().getTaskSignInfo(AppConstants.GAME_API_URL + "game/user/v1/user/h5/sign/list"), new HttpSubscriber<TaskSignBaseBean>() {
            @Override
            public void _onNext(TaskSignBaseBean taskSignBaseBean) {
                super._onNext(taskSignBaseBean);
                // A null result leaves the view untouched, unlike loadWeekTasks and loadDayTasks,
                // which pass null on.
                if (taskSignBaseBean != null)
                    view.showSignInfo(taskSignBaseBean);
            }
        });
    }

    @Override
    public void receiveDayTask(int type) {
        // The day and week claims use the same endpoint and differ only in the second argument, 1
        // here and 2 in receiveWeekTask; the task type goes third.
        subscribeResult(HttpManager.getApi().getTask(AppConstants.GAME_API_URL + "game/task/v1/user/receive", 1, type), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                // The type passed in is handed back so the view knows which task was claimed.
                view.onDayTaskReceived(type);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void receiveWeekTask(int type) {
        // Same request as receiveDayTask but with 2 as the second argument.
        subscribeResult(HttpManager.getApi().getTask(AppConstants.GAME_API_URL + "game/task/v1/user/receive", 2, type), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                view.onWeekTaskReceived(type);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void getVipTask() {
        subscribeResult(HttpManager.getApi().getVipTask(), new HttpSubscriber<VipTaskBaseBean>() {
            @Override
            public void _onNext(VipTaskBaseBean vipTaskBaseBean) {
                super._onNext(vipTaskBaseBean);
                // On null the view is not updated, so it keeps whatever VIP list it showed before.
                if (vipTaskBaseBean == null)
                    return;
                ArrayList<VipTaskItemBean> arrayList = new ArrayList<>();
                // getDataCount fills arrayList and returns the finished count, so the list must be
                // created before this call.
                int finishCount = vipTaskBaseBean.getDataCount(arrayList);
                view.showVipTasks(finishCount, arrayList);
            }
        });
    }

    @Override
    public void getVipReceive(String receiveId) {
        subscribeResult(HttpManager.getApi().getVipReceive(receiveId), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                // The view receives the same receiveId that was sent, so it can mark that item as
                // claimed.
                view.onVipReceiveSuccess(receiveId);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void getCardTask() {
        subscribeResult(HttpManager.getApi().getCardTask(), new HttpSubscriber<CardTaskBean>() {
            @Override
            public void _onNext(CardTaskBean cardTaskBean) {
                super._onNext(cardTaskBean);
                if (cardTaskBean != null) {
                    // Empty or null amount and remainder are rewritten as "0" on the bean itself,
                    // so the view never sees an empty value.
                    cardTaskBean.amount = TextUtils.isEmpty(cardTaskBean.amount) ? "0" : cardTaskBean.amount;
                    cardTaskBean.remainder = TextUtils.isEmpty(cardTaskBean.remainder) ? "0" : cardTaskBean.remainder;
                    // number is only read here and never written back; an empty or null number
                    // counts as "0" for the check below.
                    String remainderNum = TextUtils.isEmpty(cardTaskBean.number) ? "0" : cardTaskBean.number;
                    // mReceive comes from comparing number with "0"; for example, an empty number
                    // becomes "0", and the comparison decides whether a claim is available.
                    cardTaskBean.mReceive = DecimalMath.isGreater(remainderNum, "0");
                    view.showCardTask(cardTaskBean);
                }
            }
        });
    }

    @Override
    public void getCardReceive() {
        subscribeResult(HttpManager.getApi().getCardReceive(), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                // On success a fixed toast text is shown instead of a server message.
                view.showToast("领取成功");
                // Reloading the card task refreshes amount, remainder and mReceive after the
                // claim.
                getCardTask();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }
}
