/*
 * Requests deposit lists, VIP data, pay channels, the game score and score exchanges, and passes
 * each reply to the attached view. Every method hands a request to subscribeResult with an
 * HttpSubscriber, so a reply arrives as _onNext with the unwrapped data or as _onError with a
 * message and code; callbacks that are not overridden do nothing. getVipInfo chains into
 * loadGameScore. checkAndDeposit either waits for the server's answer or reports success at once.
 * The only state shared across calls is the view inherited from BasePresenter.
 */
package com.selrivel.mwbox.dialog.deposit;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.bean.vip.VipInfoBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

import app.common.AppConstants;
import mvp.base.BasePresenter;

public class GameDepositPresenter extends BasePresenter<GameDepositContract.DepositView> implements GameDepositContract.DepositPresenterApi {
    @Override
    public void getGameDepositList(int depositType) {
        // Types 1 to 5 send the same request and echo the same type to updateDepositList; any
        // other value sends nothing. None of these subscribers handles errors or loading, so a
        // failed request leaves the view as it was.
        if (depositType == 1) {
            subscribeResult(HttpManager.getApi().getGameDepositList(depositType), new HttpSubscriber<List<GameDepositBean>>() {
                @Override
                public void _onNext(List<GameDepositBean> depositBeans) {
                    super._onNext(depositBeans);
                    view.updateDepositList(1, depositBeans);
                }
            });
        } else if (depositType == 2) {
            subscribeResult(HttpManager.getApi().getGameDepositList(depositType), new HttpSubscriber<List<GameDepositBean>>() {
                @Override
                public void _onNext(List<GameDepositBean> depositBeans) {
                    super._onNext(depositBeans);
                    view.updateDepositList(2, depositBeans);
                }
            });
        } else if (depositType == 3) {
            subscribeResult(HttpManager.getApi().getGameDepositList(depositType), new HttpSubscriber<List<GameDepositBean>>() {
                @Override
                public void _onNext(List<GameDepositBean> depositBeans) {
                    super._onNext(depositBeans);
                    view.updateDepositList(3, depositBeans);
                }
            });
        } else if (depositType == 4) {
            subscribeResult(HttpManager.getApi().getGameDepositList(depositType), new HttpSubscriber<List<GameDepositBean>>() {
                @Override
                public void _onNext(List<GameDepositBean> depositBeans) {
                    super._onNext(depositBeans);
                    view.updateDepositList(4, depositBeans);
                }
            });
        } else if (depositType == 5) {
            subscribeResult(HttpManager.getApi().getGameDepositList(depositType), new HttpSubscriber<List<GameDepositBean>>() {
                @Override
                public void _onNext(List<GameDepositBean> depositBeans) {
                    super._onNext(depositBeans);
                    view.updateDepositList(5, depositBeans);
                }
            });
        }
    }

    @Override
    public void getVipInfo() {
        // Only a response with a non-empty rankCharge goes on. Its rankConvert becomes the
        // score-per-coin cost for loadGameScore.
        subscribeResult(HttpManager.getApi().getVipInfo(), new HttpSubscriber<VipInfoBean>() {
            @Override
            public void _onNext(VipInfoBean bean) {
                super._onNext(bean);
                if (bean != null && !TextUtils.isEmpty(bean.rankCharge)) {
                    // The level data is stored before the score request is started.
                    bean.saveLevelData();
                    loadGameScore(bean.rankConvert);
                }
            }
        });
    }

    @Override
    public void loadDepositList(int depositType) {
        // Unlike getGameDepositList, this accepts any depositType, shows a loading state and
        // toasts failures. Each subscriber captures its own depositType, so showDeposits receives
        // the type that was asked for.
        subscribeResult(HttpManager.getApi().getGameDepositList(depositType), new HttpSubscriber<List<GameDepositBean>>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                // hideLoading on both paths closes what _onStart opened; a network failure arrives
                // here as the fixed network message with code -1.
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onNext(List<GameDepositBean> depositBeans) {
                super._onNext(depositBeans);
                view.hideLoading();
                view.showDeposits(depositType, depositBeans);
            }
        });
    }

    @Override
    public void loadPayChannels() {
        // The request carries the app's channel code. A failure runs only the empty base _onError,
        // so the channel list is simply not set.
        subscribeResult(HttpManager.getApi().getPayChannel(App.getInstance().getChannelCode()), new HttpSubscriber<List<PayChannelBean>>() {
            @Override
            public void _onNext(List<PayChannelBean> payChannelBeans) {
                super._onNext(payChannelBeans);
                view.setPayChannels(payChannelBeans);
            }
        });
    }

    /**
     * The score is fetched from a full address built from AppConstants.GAME_API_URL. cost plays no
     * part in the request; it is only carried through to updateScore.
     */
    @Override
    public void loadGameScore(String cost) {
        // initScoreCoinBean runs before the view reads gameScore. A null body is ignored, so the
        // score stays "0".
        subscribeResult(HttpManager.getApi().getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score"),
                new HttpSubscriber<GameScoreCoinBean>() {
                    @Override
                    public void _onNext(GameScoreCoinBean coinBean) {
                        super._onNext(coinBean);
                        if (coinBean != null) {
                            coinBean.initScoreCoinBean();
                            view.updateScore(cost, coinBean);
                        }
                    }
                });
    }

    @Override
    public void checkAndDeposit(final GameDepositBean item, final int depositType) {
        // With config switch 2 enabled, the server is asked through gameRz first. Otherwise the
        // deposit goes ahead at once with a true result.
        if (App.getAppConfig().isEnabled(2)) {
            subscribeResult(HttpManager.getApi().gameRz("0"), new HttpSubscriber<Boolean>() {
                @Override
                public void _onStart() {
                    super._onStart();
                    view.showLoading();
                }

                @Override
                public void _onError(String message, int code) {
                    super._onError(message, code);
                    view.hideLoading();
                    view.showToast(message);
                }

                @Override
                public void _onNext(Boolean depositBeans) {
                    super._onNext(depositBeans);
                    // A null body counts as true, so only an explicit false from the server
                    // reaches the view as false.
                    view.onDepositResult(item, depositBeans == null ? true : depositBeans, depositType);
                }
            });
        } else {
            view.onDepositResult(item, true, depositType);
        }
    }

    @Override
    public void exchangeScore(String gold) {
        // gold is sent with a fixed last argument of 2. The reply body is JSON null, so success is
        // known only from _onNext being called.
        subscribeResult(HttpManager.getApi().getExGame(AppConstants.GAME_API_URL + "game/user/v1/score/exchange",
                gold, 2),
                new HttpSubscriber<JsonNull>() {

                    @Override
                    public void _onError(String message, int code) {
                        super._onError(message, code);
                        view.hideLoading();
                        view.showToast(message);
                    }

                    @Override
                    public void _onStart() {
                        super._onStart();
                        view.showLoading();
                    }

                    @Override
                    public void _onNext(JsonNull jsonNull) {
                        super._onNext(jsonNull);
                        view.hideLoading();
                        view.showToast("兑换成功");
                        // After the success toast, the tip shows the same gold string that was
                        // sent.
                        view.showTip(gold);
                    }
                });
    }
}
