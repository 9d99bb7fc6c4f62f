/*
 * Fetches the task list, the two kinds of leaderboard and task rewards over HTTP and reports each
 * result to the attached view. loadRankList and loadWeekRankList differ only in the first argument
 * passed to getRankList, 1 or 2, and in which view callback receives the list. Each branch sends
 * the type on and echoes the same type string back, so the view can pick the matching adapter.
 * Every leaderboard reply runs setChallengeRank on each entry before the list is handed over, and
 * only the reward request drives the loading indicator and shows error text.
 */
package com.selrivel.mwbox.ui.rank.main;

import android.text.TextUtils;

import app.common.AppConstants;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.bean.game.ChallengeRankBean;
import com.selrivel.mwbox.bean.task.TaskInfoBaseBean;
import com.selrivel.mwbox.bean.task.TaskInfoBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

public class RankPresenter extends BasePresenter<RankContract.ViewContract> implements RankContract.PresenterContract {

    @Override
    public void loadTaskList() {
        //加载每日任务
        subscribeResult(HttpManager.getApi().getTaskInfo(AppConstants.GAME_API_URL + "game/task/v1/list"), new HttpSubscriber<TaskInfoBean>() {

            @Override
            public void _onNext(TaskInfoBean taskInfoBean) {
                super._onNext(taskInfoBean);
                // A null body still reaches the view, as a null list with both counts "0", and the
                // view passes that null list straight to its adapter.
                if (taskInfoBean == null) {
                    view.onTaskListLoaded(null, "0", "0");
                } else {
                    // The empty list is given to setData and the same list object is then sent to
                    // the view, so the view sees whatever setData leaves in it.
                    List<TaskInfoBaseBean> taskInfoBaseBeans = new ArrayList<>();
                    taskInfoBean.setData(taskInfoBaseBeans);
                    view.onTaskListLoaded(taskInfoBaseBeans, taskInfoBean.finishNum, taskInfoBean.getFinishTotalNum());
                }
            }
        });
    }

    @Override
    public void loadRankList(String type) {
        // The strings "1" to "6" each have their own branch with the same body; any other type,
        // null included, sends no request, so no callback ever arrives.
        if (TextUtils.equals("1", type)) {
            // The first argument 1 is what separates this request from the one loadWeekRankList
            // makes with 2.
            subscribeResult(HttpManager.getApi().getRankList(1, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    // The null and empty check only guards the loop; a null list is still
                    // forwarded to the view.
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            // setChallengeRank is called on each entry before any of them reach
                            // the adapter.
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // The literal sent back equals type in this branch; the view accepts "1" but
                    // has no list for it.
                    view.onRankListLoaded("1", challengeRankBeanList);
                }
            });
        } else if (TextUtils.equals("2", type)) {
            subscribeResult(HttpManager.getApi().getRankList(1, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // Same flow for "2", routed by the view to the adapter of its second-tab type.
                    view.onRankListLoaded("2", challengeRankBeanList);
                }
            });
        } else if (TextUtils.equals("3", type)) {
            subscribeResult(HttpManager.getApi().getRankList(1, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // Same flow for "3"; the reply is applied only if the same radio button is
                    // still checked.
                    view.onRankListLoaded("3", challengeRankBeanList);
                }
            });
        } else if (TextUtils.equals("4", type)) {
            subscribeResult(HttpManager.getApi().getRankList(1, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // Same flow for "4".
                    view.onRankListLoaded("4", challengeRankBeanList);
                }
            });
        } else if (TextUtils.equals("5", type)) {
            subscribeResult(HttpManager.getApi().getRankList(1, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // Same flow for "5", whose rows show the type 5 score icon in RankAdapter.
                    view.onRankListLoaded("5", challengeRankBeanList);
                }
            });
        } else if (TextUtils.equals("6", type)) {
            subscribeResult(HttpManager.getApi().getRankList(1, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // Same flow for "6", the last type the view has an adapter for.
                    view.onRankListLoaded("6", challengeRankBeanList);
                }
            });
        }
    }

    @Override
    public void receiveTaskReward(int taskType) {
        // The reward is claimed by sending 1 and the task type to the receive path; the body is
        // JsonNull, so only success or failure matters.
        subscribeResult(HttpManager.getApi().getTask(AppConstants.GAME_API_URL + "game/task/v1/user/receive", 1, taskType), new HttpSubscriber<JsonNull>() {

            @Override
            public void _onError(String message, int code) {
                // On failure the loading shown in _onStart is hidden and the server message is
                // shown; onTaskRewardReceived is not called, so the task rows stay unchanged.
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                // Loading is shown as the request starts, so both the error and success paths have
                // an indicator to hide.
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull result) {
                super._onNext(result);
                view.hideLoading();
                // taskType comes from the method parameter, so the view marks exactly the task
                // that was requested.
                view.onTaskRewardReceived(taskType);
            }
        });
    }

    @Override
    public void loadWeekRankList(String type) {
        // Same branching as loadRankList, but every request passes 2 to getRankList and every
        // reply goes to onWeekRankListLoaded.
        if (TextUtils.equals("1", type)) {
            // The first argument 2 selects the list that the view shows while its other radio
            // button is checked.
            subscribeResult(HttpManager.getApi().getRankList(2, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    // As in loadRankList, a null or empty reply skips the loop but is still
                    // forwarded.
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // The view has no list for "1", so this reply changes nothing on screen.
                    view.onWeekRankListLoaded("1", challengeRankBeanList);
                }
            });
        } else if (TextUtils.equals("2", type)) {
            subscribeResult(HttpManager.getApi().getRankList(2, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // The view applies this only while the button for this period is checked.
                    view.onWeekRankListLoaded("2", challengeRankBeanList);
                }
            });
        } else if (TextUtils.equals("3", type)) {
            subscribeResult(HttpManager.getApi().getRankList(2, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // Same flow for "3".
                    view.onWeekRankListLoaded("3", challengeRankBeanList);
                }
            });
        } else if (TextUtils.equals("4", type)) {
            subscribeResult(HttpManager.getApi().getRankList(2, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // Same flow for "4".
                    view.onWeekRankListLoaded("4", challengeRankBeanList);
                }
            });
        } else if (TextUtils.equals("5", type)) {
            subscribeResult(HttpManager.getApi().getRankList(2, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // Same flow for "5".
                    view.onWeekRankListLoaded("5", challengeRankBeanList);
                }
            });
        } else if (TextUtils.equals("6", type)) {
            subscribeResult(HttpManager.getApi().getRankList(2, type), new HttpSubscriber<List<ChallengeRankBean>>() {

                @Override
                public void _onNext(List<ChallengeRankBean> challengeRankBeanList) {
                    super._onNext(challengeRankBeanList);
                    if (challengeRankBeanList != null && challengeRankBeanList.size() > 0) {
                        for (ChallengeRankBean challengeRankBean : challengeRankBeanList) {
                            challengeRankBean.setChallengeRank();
                        }
                    }
                    // Same flow for "6"; a type outside "1" to "6" never reaches any branch.
                    view.onWeekRankListLoaded("6", challengeRankBeanList);
                }
            });
        }
    }
}
