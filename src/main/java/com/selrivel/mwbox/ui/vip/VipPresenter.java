/*
 * Sends the VIP screen's requests through subscribeResult and hands the parsed results to the
 * attached view. The info and task loads ignore null bodies and show no loading indicator. The
 * claim request is bracketed by showLoading and hideLoading and passes the claimed id back on
 * success, so the screen can update that row.
 */
package com.selrivel.mwbox.ui.vip;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.bean.task.VipTaskBaseBean;
import com.selrivel.mwbox.bean.task.VipTaskItemBean;
import com.selrivel.mwbox.bean.vip.VipInfoBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

public class VipPresenter extends BasePresenter<VipContract.View2> implements VipContract.Presenter {
    @Override
    public void getVipInfo() {
        subscribeResult(HttpManager.getApi().getVipInfo(), new HttpSubscriber<VipInfoBean>() {
            @Override
            public void _onNext(VipInfoBean bean) {
                super._onNext(bean);
                if (bean == null) {
                    return;
                }
                // saveLevelData runs before the view is updated, and only for a non-null body.
                bean.saveLevelData();
                view.showVipInfo(bean);
            }
        });
    }

    @Override
    public void getVipTask() {
        subscribeResult(HttpManager.getApi().getVipTask(), new HttpSubscriber<VipTaskBaseBean>() {
            @Override
            public void _onNext(VipTaskBaseBean bean) {
                super._onNext(bean);
                if (bean == null) {
                    return;
                }
                // getDataCount fills this empty list and returns the count that the view shows as
                // completed tasks out of list.size().
                List<VipTaskItemBean> taskListBeans = new ArrayList<>();
                int have = bean.getDataCount(taskListBeans);
                view.showTaskProgress(have, taskListBeans);
            }
        });
    }

    @Override
    public void getVipReceive(String id) {
        subscribeResult(HttpManager.getApi().getVipReceive(id), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String message, int errorCode) {
                super._onError(message, errorCode);
                // hideLoading on both error and success clears the indicator started in _onStart.
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull apiResponse) {
                super._onNext(apiResponse);
                view.hideLoading();
                // The id is the method argument, since the response body is JsonNull.
                view.onReceiveSuccess(id);
            }
        });
    }
}
