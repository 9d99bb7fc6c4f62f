/*
 * Implements the rank and task presenter over four network requests, each subscribed through the
 * base presenter and reported to the attached view. Card loads and the two exchange requests wrap
 * themselves in showLoading and hideLoading. The task list request shows nothing and reports only
 * on success. Each reply maps to one view callback that carries back the caller's arguments, so
 * the view knows which card or task it answers.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.bean.sh.ShNewBaseBean;
import com.selrivel.mwbox.bean.sh.ShTaskBaseBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

public class MgcRankNewPresenter extends BasePresenter<MgcRankNewContract.RankNewView> implements MgcRankNewContract.RankNewPresenter {


    @Override
    public void loadCard(final boolean isOnShow) {
        subscribeResult(HttpManager.getApi().getShCard(), new HttpSubscriber<ShNewBaseBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                // Only an opening load shows the indicator, while hideLoading is still called on
                // every reply.
                if (isOnShow) {
                    view.showLoading();
                }
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                // The 10001 check is made on the message string, not on the code argument; a match
                // raises the tip dialog instead of a toast.
                if (TextUtils.equals("10001", message)) {
                    view.showDialog();
                } else {
                    view.showToast(message);
                }
                // The view is called with null data on every failure, so callers that chain work
                // off onCardLoaded still run.
                view.onCardLoaded(isOnShow,null,null);
            }

            @Override
            public void _onNext(ShNewBaseBean bean) {
                super._onNext(bean);
                view.hideLoading();
                if (bean != null) {
                    view.onCardLoaded(isOnShow, bean, bean.getShNewList());
                } else {
                    view.onCardLoaded(isOnShow,null,null);
                }
            }
        });
    }

    @Override
    public void getShCardEx(final int rankPosition, final int position) {
        subscribeResult(HttpManager.getApi().getShCardEx(rankPosition, position), new HttpSubscriber<String>() {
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

            @Override
            public void _onNext(String url) {
                super._onNext(url);
                view.hideLoading();
                // rankPosition and position are the captured request arguments, passed back so the
                // layout can find the item this url belongs to.
                view.onCardDetail(rankPosition, position, url);
            }
        });
    }

    @Override
    public void getShTask() {
        subscribeResult(HttpManager.getApi().getShTask(), new HttpSubscriber<ShTaskBaseBean>() {

            @Override
            public void _onError(String message, int code) {
                // On error this method shows no toast and makes no onTaskList call, so the task
                // list on screen stays unchanged.
                super._onError(message, code);
            }

            @Override
            public void _onNext(ShTaskBaseBean bean) {
                super._onNext(bean);
                if (bean != null && bean.taskList != null && bean.taskList.size() > 0) {
                    for (ShTaskBean taskBean : bean.taskList) {
                        // Each task is prepared with setBeanData and then setBeanEx before the
                        // adapter sees it.
                        taskBean.setBeanData();
                        taskBean.setBeanEx();
                    }
                    view.onTaskList(bean.taskList);
                } else {
                    view.onTaskList(null);
                }
            }
        });
    }

    @Override
    public void getShTaskEx(final String taskId) {
        subscribeResult(HttpManager.getApi().getShTaskEx(taskId), new HttpSubscriber<String>() {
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

            @Override
            public void _onNext(String msg) {
                super._onNext(msg);
                view.hideLoading();
                // The task id from the request is passed back with the server message.
                view.showCardEx(taskId, msg);
            }
        });
    }


}
