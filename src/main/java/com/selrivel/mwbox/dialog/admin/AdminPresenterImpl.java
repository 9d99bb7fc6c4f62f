/*
 * Turns each admin request from the dialog into an HTTP call, or in one case builds its result
 * locally. The four remove methods share the same endpoint path and differ only in which Api
 * method gets the arguments. Each shows loading when the call starts. On success it hides loading,
 * shows a toast and calls onOperationDone with the original type code. On error it hides loading
 * and shows the server message while the dialog stays open. The tip load reuses the same path and
 * handles only success, and the type list is built in place with no network call.
 */
package com.selrivel.mwbox.dialog.admin;

import app.common.AppConstants;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

public class AdminPresenterImpl extends BasePresenter<AdminContract.AdminView> implements AdminContract.AdminPresenter {

    @Override
    public void removeUser(int type, String deviceMac, String gameType, int userId, String seatId) {
        String url = AppConstants.GAME_API_URL + "game/user/v1/user/remove";
        // Type code, device mac, game type, operator id and seat list are passed through
        // unchanged. The dialog decides every value.
        subscribeResult(HttpManager.getApi().getGameRemove(url, type, deviceMac, gameType, userId, seatId), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull bean) {
                super._onNext(bean);
                view.hideLoading();
                view.showToast("操作成功...");
                // The dialog's onOperationDone dismisses it, which also detaches it from the
                // activity's lifecycle.
                view.onOperationDone(type);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                // Only the message is shown. The dialog stays open, so the user can correct the
                // input and try again.
                view.showToast(message);
            }
        });
    }

    @Override
    public void removeById(int type, String deviceMac, String gameType, int operatorId, String userId) {
        String url = AppConstants.GAME_API_URL + "game/user/v1/user/remove";
        // Here the operator id is an int and the target user id is the string typed into the
        // dialog.
        subscribeResult(HttpManager.getApi().getGameRemoveID(url, type, deviceMac, gameType, operatorId, userId), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull bean) {
                super._onNext(bean);
                view.hideLoading();
                view.showToast("操作成功...");
                view.onOperationDone(type);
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
    public void removeMore(int type, String deviceMac, String gameType, int userId, String seatId) {
        String url = AppConstants.GAME_API_URL + "game/user/v1/user/remove";
        // Used for per-seat repair and normal, where seatId is a comma list such as "1,2".
        subscribeResult(HttpManager.getApi().getGameRemoveMore(url, type, deviceMac, gameType, userId, seatId), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull bean) {
                super._onNext(bean);
                view.hideLoading();
                view.showToast("操作成功...");
                view.onOperationDone(type);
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
    public void removeByLevel(int type, String deviceMac, String gameType, String operatorId, String levelId) {
        String url = AppConstants.GAME_API_URL + "game/user/v1/user/remove";
        // Also serves the machine-type switch (code 12), where gameType holds "1" or "0" and
        // levelId holds the selected types.
        subscribeResult(HttpManager.getApi().getGameRemoveLevel(url, type, deviceMac, gameType, operatorId, levelId), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull bean) {
                super._onNext(bean);
                view.hideLoading();
                view.showToast("操作成功...");
                view.onOperationDone(type);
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
    public void loadLevelTip(int type, String deviceMac) {
        String url = AppConstants.GAME_API_URL + "game/user/v1/user/remove";
        // The result is a plain String shown as the tip. No loading indicator is shown, and only
        // success is handled here.
        subscribeResult(HttpManager.getApi().getGameLevelTip(url, type, deviceMac), new HttpSubscriber<String>() {
            @Override
            public void _onNext(String s) {
                super._onNext(s);
                view.showTip(s);
            }
        });
    }

    @Override
    public void loadAdminTypes() {
        // A fixed list of ten machine types. The codes are the same values the dialog's seat
        // groups test for. showTypeList is called synchronously, before this method returns.
        List<BannerBean> list = new ArrayList<>();
        list.add(new BannerBean(1, "魔鬼城"));
        list.add(new BannerBean(9, "猎鸟"));
        list.add(new BannerBean(10, "虫虫"));
        list.add(new BannerBean(2, "娃娃机"));
        list.add(new BannerBean(3, "马戏团"));
        list.add(new BannerBean(8, "魔方"));
        list.add(new BannerBean(5, "宝石"));
        list.add(new BannerBean(6, "金币"));
        list.add(new BannerBean(7, "牛魔王"));
        list.add(new BannerBean(4, "弹珠机"));
        view.showTypeList(list);
    }

}
