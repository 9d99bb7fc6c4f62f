/*
 * Turns the dialog's three requests into API calls and routes each response back to the view. Card
 * loads end in a showCard call, with null data on an error or an empty body. Task loads prepare
 * each task before calling showTasks. Exchanges show loading and pass the server's string to
 * showTaskResult. Error handling differs by request: the task load overrides no error callback, so
 * its failures call no view method here.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.bean.sh.BblCardBaseBean;
import com.selrivel.mwbox.bean.sh.ShTaskBaseBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

public class HappyPresenter extends BasePresenter<HappyContract.View2> implements HappyContract.Presenter {

    @Override
    public void loadCard(final boolean forTask) {
        subscribeResult(HttpManager.getApi().getTbjCard(), new HttpSubscriber<BblCardBaseBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                // Loading is shown only for forTask loads, although hideLoading runs on both
                // paths.
                if (forTask) {
                    view.showLoading();
                }
            }

            @Override
            public void _onError(String code, int errorCode) {
                super._onError(code, errorCode);
                view.hideLoading();
                // Code 10001 opens the view's loading dialog instead of a toast; any other code is
                // shown as a toast.
                if (TextUtils.equals("10001", code)) {
                    view.showDialog();
                } else {
                    view.showToast(code);
                }
                // The view treats a null card as nothing to display.
                view.showCard(forTask, null, null);
            }

            @Override
            public void _onNext(BblCardBaseBean base) {
                super._onNext(base);
                view.hideLoading();
                if (base != null) {
                    // Both arguments come from the same response: the base bean and its card list.
                    view.showCard(forTask, base, base.getTbjCardList());
                } else {
                    view.showCard(forTask, null, null);
                }
            }
        });
    }

    @Override
    public void getTbjTask() {
        subscribeResult(HttpManager.getApi().getTbjTask(), new HttpSubscriber<ShTaskBaseBean>() {
            @Override
            public void _onNext(ShTaskBaseBean shTaskBaseBean) {
                super._onNext(shTaskBaseBean);
                if (shTaskBaseBean != null) {
                    List<ShTaskBean> tasks = shTaskBaseBean.taskList;
                    // A null response, a null list and an empty list all end in showTasks(null)
                    // below.
                    if (tasks != null && tasks.size() > 0) {
                        for (ShTaskBean task : shTaskBaseBean.taskList) {
                            // Each task is prepared with setTbjBeanData(3) and setBeanEx before
                            // the whole list goes to the view.
                            task.setTbjBeanData(3);
                            task.setBeanEx();
                        }
                        view.showTasks(shTaskBaseBean.taskList);
                        return;
                    }
                }
                view.showTasks(null);
            }
        });
    }

    @Override
    public void getTbjTaskEx(String taskId) {
        // The subscriber captures taskId, so the result is reported against the task that was
        // exchanged.
        subscribeResult(HttpManager.getApi().getTbjTaskEx(taskId), new HttpSubscriber<String>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String code, int errorCode) {
                super._onError(code, errorCode);
                view.hideLoading();
                // A failure only toasts the code; the view receives no showTaskResult.
                view.showToast(code);
            }

            @Override
            public void _onNext(String s) {
                super._onNext(s);
                view.hideLoading();
                view.showTaskResult(taskId, s);
            }
        });
    }
}
