/*
 * Handles the network side of the deposit dialogs: each method starts one request through
 * subscribeResult and answers through a DepositContract.View2 callback. The channel loads all call
 * getPayChannel with the app's channel code and differ only in which callback receives the list.
 * Their error paths hide loading, toast the message and still call that callback with a null list.
 * The coin card loads reshape each returned CoinCardBean for display and mark it enabled and in
 * use according to membership before handing it on.
 */
package com.selrivel.mwbox.dialog.deposit;

import android.text.TextUtils;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.base.PayOrderBean;
import com.selrivel.mwbox.bean.pay.CoinCardBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

import app.util2.DateUtils;
import mvp.base.BasePresenter;

/**
 * 充值的Presenter
 */
public class DepositPresenter3 extends BasePresenter<DepositContract.View2> implements DepositContract.Presenter {

    @Override
    public void loadPayChannels(String amount, String num, String extra) {
        // The caller's amount, num and extra are not sent; they are carried through to
        // showPayChannels.
        subscribeResult(HttpManager.getApi().getPayChannel(App.getInstance().getChannelCode()), new HttpSubscriber<List<PayChannelBean>>() {
            @Override
            public void _onError(String err, int code) {
                super._onError(err, code);
                // Loading is hidden before the view gets the null list, matching the success path.
                view.hideLoading();
                view.showToast(err);
                view.showPayChannels(null, amount, num, extra);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(List<PayChannelBean> data) {
                super._onNext(data);
                view.hideLoading();
                view.showPayChannels(data, amount, num, extra);
            }
        });
    }

    @Override
    public void createDeposit(int type, int amount, String code, String name, String bankName, String bankBranch, String channelId) {
        // The request carries the app's channel code plus the given channelId.
        subscribeResult(
                HttpManager.getApi().getDepositCreate(type, amount, code, name, bankName, bankBranch, App.getInstance().getChannelCode(), channelId),
                new HttpSubscriber<PayOrderBean>() {
                    @Override
                    public void _onError(String err, int code) {
                        super._onError(err, code);
                        view.hideLoading();
                        view.showToast(err);
                    }

                    @Override
                    public void _onStart() {
                        super._onStart();
                        view.showLoading();
                    }

                    @Override
                    public void _onNext(PayOrderBean data) {
                        super._onNext(data);
                        view.hideLoading();
                        // A null order triggers no view callback; only the loading indicator is
                        // cleared.
                        if (data != null) {
                            view.showDepositOrder(data);
                        }
                    }
                });
    }

    @Override
    public void loadCardPayChannels(boolean isMember, String num, String easyNum, String availableData, String amount, String channelId, int dialogType) {
        subscribeResult(HttpManager.getApi().getPayChannel(App.getInstance().getChannelCode()), new HttpSubscriber<List<PayChannelBean>>() {
            @Override
            public void _onError(String err, int code) {
                super._onError(err, code);
                view.showToast(err);
                view.hideLoading();
                // Arguments reach showCardChannels by position: num fills its amount slot, easyNum
                // fills num, availableData fills extra, amount fills miss, channelId fills money,
                // and dialogType fills dialogType.
                view.showCardChannels(null, num, easyNum, availableData, amount, channelId, dialogType);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(List<PayChannelBean> data) {
                super._onNext(data);
                view.hideLoading();
                view.showCardChannels(data, num, easyNum, availableData, amount, channelId, dialogType);
            }
        });
    }

    @Override
    public void loadCoinCards(String cardId, boolean isMember) {
        subscribeResult(HttpManager.getApi().getCoinCard(), new HttpSubscriber<List<CoinCardBean>>() {
            @Override
            public void _onError(String err, int code) {
                super._onError(err, code);
                view.hideLoading();
                view.showToast(err);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(List<CoinCardBean> data) {
                super._onNext(data);
                view.hideLoading();
                // Null or empty data skips the reshaping but is still passed to showCoinCards.
                if (data != null && data.size() > 0) {
                    for (CoinCardBean coinCardBean : data) {
                        // The raw timestamp is reformatted first, and the later cardTime
                        // assignment then wraps the result in the validity prefix. Swapping the
                        // two would hand the prefixed text to the parser.
                        coinCardBean.cardTime = DateUtils.reformatDate(coinCardBean.cardTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                        // %% prints a literal percent sign, so cardRate "5" gives "+5%掘金卡".
                        coinCardBean.cardName = String.format("+%s%%掘金卡", coinCardBean.cardRate);
                        coinCardBean.mCardTip = String.format("充值金额额外多赠%s%%", coinCardBean.cardRate);
                        coinCardBean.cardTime = String.format("有效期至%s", coinCardBean.cardTime);

                        // Non-members see every card disabled and not in use. For members, a card
                        // is in use only when cardId is non-empty and equals that card's cardId.
                        if (!isMember) {
                            coinCardBean.mEnabled = false;
                            coinCardBean.mUse = false;
                        } else {
                            coinCardBean.mEnabled = true;
                            coinCardBean.mUse = !TextUtils.isEmpty(cardId) && TextUtils.equals(cardId, coinCardBean.cardId);
                        }
                    }
                }
                view.showCoinCards(data);
            }
        });
    }

    @Override
    public void loadCoinCard(boolean isMember) {
        // There is no _onStart or _onError override, so this load shows no loading indicator and
        // failures get only the HttpSubscriber defaults with no view callback.
        subscribeResult(HttpManager.getApi().getCoinCard(), new HttpSubscriber<List<CoinCardBean>>() {

            @Override
            public void _onNext(List<CoinCardBean> data) {
                super._onNext(data);
                if (data != null && data.size() > 0) {
                    // Only the first card is used. Its cardTime is reformatted but, unlike in
                    // loadCoinCards, gets no prefix, and no name or tip text is built.
                    CoinCardBean coinCardBean = data.get(0);
                    coinCardBean.cardTime = DateUtils.reformatDate(coinCardBean.cardTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                    // Membership alone decides here: members get the card enabled and in use
                    // regardless of any card id.
                    if (!isMember) {
                        coinCardBean.mEnabled = false;
                        coinCardBean.mUse = false;
                    } else {
                        coinCardBean.mEnabled = true;
                        coinCardBean.mUse = true;
                    }
                    view.showCoinCard(coinCardBean);
                } else {
                    // A null or empty result is reported as a null card.
                    view.showCoinCard(null);
                }
            }
        });
    }

    @Override
    public void loadTransferChannels(String amount, String account, String channelId) {
        // amount, account and channelId are not sent; they come back through showTransferChannels.
        subscribeResult(HttpManager.getApi().getPayChannel(App.getInstance().getChannelCode()), new HttpSubscriber<List<PayChannelBean>>() {
            @Override
            public void _onError(String err, int code) {
                super._onError(err, code);
                view.hideLoading();
                view.showToast(err);
                view.showTransferChannels(null, amount, account, channelId);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(List<PayChannelBean> data) {
                super._onNext(data);
                view.hideLoading();
                view.showTransferChannels(data, amount, account, channelId);
            }
        });
    }

    @Override
    public void loadPlanChannels(String totalAmount, String amount, String channelId, String money) {
        // Follows the loadPayChannels pattern, carrying totalAmount, amount, channelId and money
        // through to showPlanChannels.
        subscribeResult(HttpManager.getApi().getPayChannel(App.getInstance().getChannelCode()), new HttpSubscriber<List<PayChannelBean>>() {
            @Override
            public void _onError(String err, int code) {
                super._onError(err, code);
                view.hideLoading();
                view.showToast(err);
                view.showPlanChannels(null, totalAmount, amount, channelId, money);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(List<PayChannelBean> data) {
                super._onNext(data);
                view.hideLoading();
                view.showPlanChannels(data, totalAmount, amount, channelId, money);
            }
        });
    }

}
