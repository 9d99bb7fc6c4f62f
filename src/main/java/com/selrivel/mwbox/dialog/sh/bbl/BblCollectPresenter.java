/*
 * Sends the card, task and exchange requests for BblCollectDialog and reports each outcome to the
 * attached BblView. Each request goes through subscribeResult with an HttpSubscriber whose
 * _onStart, _onNext and _onError hooks drive the view. The showLoading argument of loadCards is
 * also passed as the update flag to showCards, so the view can tell a full reload from a tab
 * refresh.
 */
package com.selrivel.mwbox.dialog.sh.bbl;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.bean.sh.BblCardBaseBean;
import com.selrivel.mwbox.bean.sh.ShTaskBaseBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

public class BblCollectPresenter extends BasePresenter<BblContract.BblView> implements BblContract.BblPresenter {

    @Override
    public void loadCards(boolean showLoading) {
        // When showLoading is false, no loading indicator is shown, yet hideLoading is still
        // called on completion.
        subscribeResult(HttpManager.getApi().getBblCard(), new HttpSubscriber<BblCardBaseBean>() {

            @Override
            public void _onError(String errorMsg, int code) {
                super._onError(errorMsg, code);
                view.hideLoading();
                // error "10001" is answered with the tip dialog instead of a toast
                if (TextUtils.equals("10001", errorMsg)) {
                    view.showDialog();
                } else {
                    view.showToast(errorMsg);
                }
                // Passing null to showCards, which the dialog ignores, leaves the card view as it
                // was after an error.
                view.showCards(showLoading, null, null);
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (showLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(BblCardBaseBean baseBean) {
                super._onNext(baseBean);
                view.hideLoading();
                if (null != baseBean) {
                    view.showCards(showLoading, baseBean, baseBean.getBblCardList());
                } else {
                    // A null body takes the same path as an error, but without a toast.
                    view.showCards(showLoading, null, null);
                }
            }
        });
    }

    @Override
    public void getBblTask() {
        // No start or error hooks are overridden, so task loading shows no progress indicator and
        // any failure is left to HttpSubscriber's default handling.
        subscribeResult(HttpManager.getApi().getBblTask(), new HttpSubscriber<ShTaskBaseBean>() {

            @Override
            public void _onNext(ShTaskBaseBean baseBean) {
                super._onNext(baseBean);
                if (null != baseBean && null != baseBean.taskList && baseBean.taskList.size() > 0) {
                    for (ShTaskBean bean : baseBean.taskList) {
                        // Each task is prepared with setBeanData(2) and setBeanEx before display;
                        // an empty or missing list is reported as null.
                        bean.setBeanData(2);
                        bean.setBeanEx();
                    }
                    view.showTasks(baseBean.taskList);
                } else {
                    view.showTasks(null);
                }
            }
        });
    }

    @Override
    public void getBblTaskEx(final String taskId) {
        // taskId is captured so that the result can be matched back to the task row that started
        // the exchange.
        subscribeResult(HttpManager.getApi().getBblTaskEx(taskId), new HttpSubscriber<String>() {

            @Override
            public void _onError(String errorMsg, int code) {
                super._onError(errorMsg, code);
                view.hideLoading();
                view.showToast(errorMsg);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(String message) {
                super._onNext(message);
                view.hideLoading();
                view.onExchangeResult(taskId, message);
            }
        });
    }
}
