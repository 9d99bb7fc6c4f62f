/*
 * Loads the deposit screen's data over HTTP and hands each result to the deposit view: the card
 * list, deposit lists by type, the daily claim, VIP info, pay channels, the game score, a purchase
 * check and coin exchange. Each method wraps one API call in subscribeResult with an
 * HttpSubscriber, and the subscriber's callbacks call the inherited view. getVipInfo chains into
 * requestChannelPayment, so loading VIP info ends with a score display tagged with the VIP
 * rankConvert value. getReceive and exchangeCoins show a loading indicator when the request starts
 * and hide it on success or error, with a toast on error.
 */
package com.selrivel.mwbox.ui.deposit;

import android.text.TextUtils;

import app.common.AppConstants;

import app.util2.DateUtils;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.pay.GameCardBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.bean.vip.VipInfoBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

import mvp.base.BasePresenter;

/**
 * Keeps no fields of its own; every result reaches the screen through the view held by
 * BasePresenter.
 */
public class DepositPresenter extends BasePresenter<DepositContract.DepositView> implements DepositContract.DepositModel {

    @Override
    public void getCardInfo() {
        subscribeResult(HttpManager.getApi().getCardInfo(), new HttpSubscriber<List<GameCardBean>>() {
            @Override
            public void _onNext(List<GameCardBean> GameCardBeans) {
                super._onNext(GameCardBeans);
                // Counts the cards not yet claimed today; e.g. three cards with one claimed gives
                // 2, and a null or empty list gives 0.
                int number = 0;
                // A null list is still passed to the view unchanged, together with a count of 0.
                if (GameCardBeans != null && GameCardBeans.size() > 0) {
                    for (GameCardBean item : GameCardBeans) {
                        if (!item.receiveFlag) {
                            number++;
                        }
                        // For card types 2, 3, 4 and 5, chargeBeginTime is overwritten with a
                        // display label saying whether today's coins were claimed or can be
                        // claimed; other types keep their server value.
                        if (item.chargeCardType == 2) {
                            item.chargeBeginTime = item.receiveFlag ? "超级周卡今日已领取电玩币" :
                                    "超级周卡今日可领取电玩币";
                        } else if (item.chargeCardType == 4) {
                            item.chargeBeginTime = item.receiveFlag ? "周卡今日已领取电玩币" :
                                    "周卡今日可领取电玩币";
                        } else if (item.chargeCardType == 3) {
                            item.chargeBeginTime = item.receiveFlag ? "超级月卡今日已领取电玩币" :
                                    "超级月卡今日可领取电玩币";
                        } else if (item.chargeCardType == 5) {
                            item.chargeBeginTime = item.receiveFlag ? "月卡今日已领取电玩币" :
                                    "月卡今日可领取电玩币";
                        }

                        // Turns the end timestamp into a validity label that keeps only the year,
                        // month and day, dropping the time of day.
                        item.chargeEndTime = DateUtils.reformatDate(item.chargeEndTime,
                                "yyyy-MM-dd HH:mm:ss","有效期：yyyy年MM月dd日");
                    }
                }
                view.onReceiveListLoaded(number, GameCardBeans);
            }
        });
    }

    @Override
    public void getGameDepositList(int type) {
        // Only types 1 to 5 send a request; any other value does nothing, and the view is never
        // called.
        if (type == 1) {
            subscribeResult(HttpManager.getApi().getGameDepositList(type), new HttpSubscriber<List<GameDepositBean>>() {
                @Override
                public void _onNext(List<GameDepositBean> gameDepositBeans) {
                    super._onNext(gameDepositBeans);
                    // The type is passed back to the view so it can tell which list arrived, since
                    // the requests for different types can finish in any order.
                    view.onDepositListLoaded(1, gameDepositBeans);
                }
            });
        } else if (type == 2) {
            subscribeResult(HttpManager.getApi().getGameDepositList(type), new HttpSubscriber<List<GameDepositBean>>() {
                @Override
                public void _onNext(List<GameDepositBean> gameDepositBeans) {
                    super._onNext(gameDepositBeans);
                    view.onDepositListLoaded(2, gameDepositBeans);
                }
            });
        } else if (type == 3) {
            subscribeResult(HttpManager.getApi().getGameDepositList(type), new HttpSubscriber<List<GameDepositBean>>() {
                @Override
                public void _onNext(List<GameDepositBean> gameDepositBeans) {
                    super._onNext(gameDepositBeans);
                    view.onDepositListLoaded(3, gameDepositBeans);
                }
            });
        } else if (type == 4) {
            subscribeResult(HttpManager.getApi().getGameDepositList(type), new HttpSubscriber<List<GameDepositBean>>() {
                @Override
                public void _onNext(List<GameDepositBean> gameDepositBeans) {
                    super._onNext(gameDepositBeans);
                    view.onDepositListLoaded(4, gameDepositBeans);
                }
            });
        } else if (type == 5) {
            subscribeResult(HttpManager.getApi().getGameDepositList(type), new HttpSubscriber<List<GameDepositBean>>() {
                @Override
                public void _onNext(List<GameDepositBean> gameDepositBeans) {
                    super._onNext(gameDepositBeans);
                    view.onDepositListLoaded(5, gameDepositBeans);
                }
            });
        }
    }

    @Override
    public void getReceive() {
        subscribeResult(HttpManager.getApi().getReceive(), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String msg,int failType) {
                super._onError(msg,failType);
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();
                // The loading shown here is hidden in both _onError and _onNext, so a failed claim
                // does not leave it on screen.
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull result) {
                super._onNext(result);
                view.hideLoading();
                view.showToast("领取成功");
                // Lets the view clear its claimable state after a successful claim.
                view.resetReceiveState();
            }
        });
    }

    @Override
    public void getVipInfo() {
        subscribeResult(HttpManager.getApi().getVipInfo(),new HttpSubscriber<VipInfoBean>(){

            @Override
            public void _onNext(VipInfoBean bean) {
                super._onNext(bean);
                // The chain stops here when the bean is null or rankCharge is empty: no level data
                // is saved and no score is requested.
                if (bean != null && !TextUtils.isEmpty(bean.rankCharge)) {
                    bean.saveLevelData();
                    // rankConvert becomes the from tag that requestChannelPayment passes through
                    // to showScoreCoin.
                    DepositPresenter.this.requestChannelPayment(bean.rankConvert);
                }
            }
        });
    }

    @Override
    public void loadPayChannels() {
        // The channel code set on the App instance decides which pay channels the server returns.
        subscribeResult(HttpManager.getApi().getPayChannel(App.getInstance()
                .getChannelCode()), new HttpSubscriber<List<PayChannelBean>>() {
            @Override
            public void _onNext(List<PayChannelBean> channelList) {
                super._onNext(channelList);
                view.onPayChannelsLoaded(channelList);
            }
        });
    }

    @Override
    public void requestChannelPayment(String from) {
        // Despite its name, this method fetches the game score from GAME_API_URL plus a fixed
        // path, and from is used only to tag the result for the view.
        subscribeResult(HttpManager.getApi().getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score"), new HttpSubscriber<GameScoreCoinBean>() {

            @Override
            public void _onNext(GameScoreCoinBean gameScoreCoinBean) {
                super._onNext(gameScoreCoinBean);
                if (gameScoreCoinBean != null) {
                    // The bean is initialised and its level set before the view sees it.
                    gameScoreCoinBean.initScoreCoinBean();
                    gameScoreCoinBean.setSpLevel();
                    view.showScoreCoin(from, gameScoreCoinBean);
                }
            }
        });
    }

    @Override
    public void purchaseItem(final GameDepositBean depositBean, final int buyType) {
        // Only when config flag 2 is enabled does the server check with gameRz run first;
        // otherwise the dialog opens at once with true.
        if (App.getAppConfig().isEnabled(2)) {
            subscribeResult(HttpManager.getApi().gameRz("0"), new HttpSubscriber<Boolean>() {
                @Override
                public void _onError(String msg, int failType) {
                    super._onError(msg, failType);
                    view.hideLoading();
                    view.showToast(msg);
                }

                @Override
                public void _onStart() {
                    super._onStart();
                    view.showLoading();
                }

                @Override
                public void _onNext(Boolean aBoolean) {
                    super._onNext(aBoolean);
                    // A null server answer counts as true, so the dialog gets the same flag as
                    // when the check is turned off.
                    view.showDepositDialog(depositBean, aBoolean != null ? aBoolean : true, buyType);
                }
            });
        } else {
            view.showDepositDialog(depositBean, true, buyType);
        }

    }

    @Override
    public void exchangeCoins(final String tokenNum) {
        // tokenNum is sent along with a fixed 1; on success the same tokenNum is echoed to the
        // view through showMessage.
        subscribeResult(HttpManager.getApi().getExGame(AppConstants.GAME_API_URL + "game/user/v1/score/exchange", tokenNum, 1), new HttpSubscriber<JsonNull>() {

            @Override
            public void _onError(String msg, int failType) {
                super._onError(msg, failType);
                view.hideLoading();
                view.showToast(msg);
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
                view.showMessage(tokenNum);
            }
        });
    }
}
