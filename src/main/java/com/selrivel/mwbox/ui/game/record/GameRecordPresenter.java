/*
 * Fetches record pages from the game API and formats them before handing them to the view. Every
 * load calls the same record endpoint with a category number from 1 to 5, the constant 10 and the
 * page, then, in the success callback, rewrites each row's score in place and calls the matching
 * RecordView method with the requested page. The constant 10 matches the view's full-page test of
 * 10 rows. Load failures have no handler here beyond HttpSubscriber's own, while deletion uses a
 * separate API call and drives the view's loading indicator and toasts.
 */
package com.selrivel.mwbox.ui.game.record;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.bean.game.GameRecordBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import app.common.AppConstants;

import java.util.List;

import mvp.base.BasePresenter;

import app.util2.DecimalMath;

public class GameRecordPresenter extends BasePresenter<GameRecordContract.RecordView> implements GameRecordContract.RecordPresenter {


    @Override
    public void loadGameRecords(int page) {
        // Category 1 feeds the game tab, index 0 in the view.
        subscribeResult(HttpManager.getApi().getGameRecord(AppConstants.GAME_API_URL + "game/user/v1/user/record", 1, 10, page), new HttpSubscriber<List<GameRecordBean>>() {
            @Override
            public void _onNext(List<GameRecordBean> list) {
                super._onNext(list);
                // Rows are changed in place before the view sees them: trailing zeros are trimmed,
                // then "-" is prefixed when direction is 1 and "+" for any other direction, so a
                // trimmed 12.5 with direction 1 shows as -12.5. An empty or null list skips this
                // and is passed through as is.
                if (list != null && list.size() > 0) {
                    for (GameRecordBean bean : list) {
                        bean.score = DecimalMath.trimTrailingZeros(bean.score);
                        bean.score = bean.direction == 1 ? "-" + bean.score : "+" + bean.score;
                    }
                }
                // The page sent back is the one requested, which the view stores before deciding
                // whether to advance.
                view.showGameRecords(page, list);
            }
        });
    }

    @Override
    public void loadCurRecords(int page) {
        // Category 2 feeds the current tab, index 1 in the view, with the same score formatting.
        subscribeResult(HttpManager.getApi().getGameRecord(AppConstants.GAME_API_URL + "game/user/v1/user/record", 2, 10, page), new HttpSubscriber<List<GameRecordBean>>() {
            @Override
            public void _onNext(List<GameRecordBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (GameRecordBean bean : list) {
                        bean.score = DecimalMath.trimTrailingZeros(bean.score);
                        bean.score = bean.direction == 1 ? "-" + bean.score : "+" + bean.score;
                    }
                }
                view.showCurRecords(page, list);
            }
        });
    }

    @Override
    public void loadDepositRecords(int page) {
        // Category 3 feeds the deposit tab, index 2 in the view.
        subscribeResult(HttpManager.getApi().getGameRecord(AppConstants.GAME_API_URL + "game/user/v1/user/record", 3, 10, page), new HttpSubscriber<List<GameRecordBean>>() {
            @Override
            public void _onNext(List<GameRecordBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (GameRecordBean bean : list) {
                        bean.score = DecimalMath.trimTrailingZeros(bean.score);
                        bean.score = bean.direction == 1 ? "-" + bean.score : "+" + bean.score;
                        // Deposit rows also get RMB appended to the amount text, after the score
                        // is formatted.
                        bean.amount = bean.amount + "RMB";
                    }
                }
                view.showDepositRecords(page, list);
            }
        });
    }

    @Override
    public void delGameRecord(String id) {
        // The view's loading indicator starts in _onStart and is hidden on both error and success;
        // the row is removed from the list only on success.
        subscribeResult(HttpManager.getApi().delGameRecord(id), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String error, int errorCode) {
                super._onError(error, errorCode);
                view.hideLoading();
                view.showToast(error);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonObject) {
                super._onNext(jsonObject);
                view.hideLoading();
                view.showToast("删除成功");
                view.removeRecord(id);
            }
        });
    }

    @Override
    public void loadOtherRecords(int page, int type) {
        // Both branches call category 5 with the same arguments and differ only in the type
        // reported back: 1 stays 1, any other value is reported as 2. The view compares that
        // reported type with its checked button to drop stale replies.
        if (type == 1) {
            subscribeResult(HttpManager.getApi().getGameRecordOther(AppConstants.GAME_API_URL + "game/user/v1/user/record", 5, 10, page, type), new HttpSubscriber<List<GameRecordBean>>() {
                @Override
                public void _onNext(List<GameRecordBean> list) {
                    super._onNext(list);
                    if (list != null && list.size() > 0) {
                        for (GameRecordBean bean : list) {
                            bean.score = DecimalMath.trimTrailingZeros(bean.score);
                            bean.score = bean.direction == 1 ? "-" + bean.score : "+" + bean.score;
                        }
                    }
                    view.showOtherRecords(page, 1, list);
                }
            });
        } else {
            subscribeResult(HttpManager.getApi().getGameRecordOther(AppConstants.GAME_API_URL + "game/user/v1/user/record", 5, 10, page, type), new HttpSubscriber<List<GameRecordBean>>() {
                @Override
                public void _onNext(List<GameRecordBean> list) {
                    super._onNext(list);
                    if (list != null && list.size() > 0) {
                        for (GameRecordBean bean : list) {
                            bean.score = DecimalMath.trimTrailingZeros(bean.score);
                            bean.score = bean.direction == 1 ? "-" + bean.score : "+" + bean.score;
                        }
                    }
                    view.showOtherRecords(page, 2, list);
                }
            });
        }
    }

    @Override
    public void loadTzRecords(int page) {
        // Category 4 feeds the tz tab, index 3 in the view, with the same score formatting.
        subscribeResult(HttpManager.getApi().getGameRecord(AppConstants.GAME_API_URL + "game/user/v1/user/record", 4, 10, page), new HttpSubscriber<List<GameRecordBean>>() {
            @Override
            public void _onNext(List<GameRecordBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (GameRecordBean bean : list) {
                        bean.score = DecimalMath.trimTrailingZeros(bean.score);
                        bean.score = bean.direction == 1 ? "-" + bean.score : "+" + bean.score;
                    }
                }
                view.showTzRecords(page, list);
            }
        });
    }
}
