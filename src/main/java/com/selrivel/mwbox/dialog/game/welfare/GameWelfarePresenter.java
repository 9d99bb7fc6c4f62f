/*
 * Runs the welfare dialog's two requests and answers the view in every case, failure included. The
 * gift request delivers its bean to showWelfare, or null after an error so that the dialog can
 * tear itself down. The pay-channel request, made with the app's channel code, delivers its list,
 * or null after an error, to showPayChannels.
 */
package com.selrivel.mwbox.dialog.game.welfare;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.GameWelfareBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

public class GameWelfarePresenter extends BasePresenter<GameWelfareContract.GameWelfareView> implements GameWelfareContract.GameWelfarePresenterApi {

    @Override
    public void getGameWelfareGif() {
        subscribeResult(HttpManager.getApi().getGameWelfareGif(),new HttpSubscriber<GameWelfareBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(GameWelfareBean welfareBean) {
                super._onNext(welfareBean);
                view.hideLoading();
                // Loading is hidden before the callback, because showWelfare may tear the dialog
                // down.
                view.showWelfare(welfareBean);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
                // Sending null after the toast tells the view there is no offer, so it destroys
                // itself instead of showing.
                view.showWelfare(null);
            }
        });
    }

    @Override
    public void loadPayChannels() {
        subscribeResult(HttpManager.getApi().getPayChannel( App.getInstance().getChannelCode()),new HttpSubscriber<List<PayChannelBean>>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(List<PayChannelBean> payChannelBeans) {
                super._onNext(payChannelBeans);
                view.hideLoading();
                view.showPayChannels(payChannelBeans);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
                // Unlike the gift request, a failure here still opens the pay step, with a null
                // list.
                view.showPayChannels(null);
            }
        });
    }
}
