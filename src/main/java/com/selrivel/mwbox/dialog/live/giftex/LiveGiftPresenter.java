/*
 * Fetches gift and balance data for the dialog and exchanges coins for crystals. Loading the gift
 * list chains two requests: the list first, then the crystal info, whose coin balance is copied
 * into the gift bean before view.onGiftListLoaded. The loading indicator is shown once at the
 * start of this chain and hidden when the chain ends or fails. refreshCrystal updates balances
 * without the indicator, and exchangeCrystal passes the server's reply to the view.
 */
package com.selrivel.mwbox.dialog.live.giftex;

import app.common.AppConstants;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.bean.game.LiveGiftBaseBean;
import com.selrivel.mwbox.bean.game.LiveGiftExBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

/**
 * 真人礼物和水晶兑换
 */
public class LiveGiftPresenter extends BasePresenter<LiveGiftContract.LiveGiftView> implements LiveGiftContract.LiveGiftPresenterApi {

    @Override
    public void loadGiftList() {
        subscribeResult(HttpManager.getApi().getLiveGiftInfo(AppConstants.GAME_BACKUP_URL + "live/user/v1/gift/list", 1, 50), new HttpSubscriber<LiveGiftBaseBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(LiveGiftBaseBean giftBean) {
                super._onNext(giftBean);
                // A missing or empty list stops the chain with a toast; onGiftListLoaded is not
                // called, so the dialog does not show itself.
                if (giftBean != null && giftBean.giftList != null && giftBean.giftList.size() > 0) {
                    loadExchangeInfo(giftBean);
                } else {
                    view.hideLoading();
                    view.showToast("礼物数据为空");
                }
            }

            @Override
            public void _onError(String errorMsg, int errorCode) {
                super._onError(errorMsg, errorCode);
                view.hideLoading();
                view.showToast(errorMsg);
            }
        });
    }

    @Override
    public void loadExchangeInfo(LiveGiftBaseBean giftBean) {
        // There is no _onStart here, so the indicator shown by loadGiftList stays up until this
        // request ends.
        subscribeResult(HttpManager.getApi().getLiveGiftEx(AppConstants.GAME_BACKUP_URL + "live/user/v1/crystal"), new HttpSubscriber<LiveGiftExBean>() {
            @Override
            public void _onNext(LiveGiftExBean exBean) {
                super._onNext(exBean);
                view.hideLoading();
                if (exBean == null) {
                    view.showToast("兑换数据为空");
                } else {
                    //电玩币
                    giftBean.aclCoin = exBean.aclCoin;
                    // Only aclCoin is copied from the crystal info; the crystal balance the dialog
                    // uses comes from the gift list response.
                    view.onGiftListLoaded(giftBean);
                }
            }

            @Override
            public void _onError(String errorMsg, int errorCode) {
                super._onError(errorMsg, errorCode);
                view.hideLoading();
                view.showToast(errorMsg);
            }
        });
    }

    @Override
    public void refreshCrystal() {
        // Called on activity resume and shows no loading indicator; a null reply leaves the shown
        // balances unchanged.
        subscribeResult(HttpManager.getApi().getLiveGiftEx(AppConstants.GAME_BACKUP_URL + "live/user/v1/crystal"), new HttpSubscriber<LiveGiftExBean>() {
            @Override
            public void _onNext(LiveGiftExBean exBean) {
                super._onNext(exBean);
                if (exBean != null) {
                    view.onExInfoLoaded(exBean);
                }
            }
        });
    }

    @Override
    public void exchangeCrystal(String input) {
        // input is a crystal count that the dialog has already checked against the coin balance.
        subscribeResult(HttpManager.getApi().getLiveExchange(AppConstants.GAME_BACKUP_URL + "live/user/v1/crystal/exchange", input), new HttpSubscriber<String>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(String result) {
                super._onNext(result);
                view.hideLoading();
                // The dialog then shows the result, clears the input and closes.
                view.onExchangeSuccess(result);
            }

            @Override
            public void _onError(String errorMsg, int errorCode) {
                super._onError(errorMsg, errorCode);
                view.hideLoading();
                view.showToast(errorMsg);
            }
        });
    }
}
