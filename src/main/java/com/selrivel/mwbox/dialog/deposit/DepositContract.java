/*
 * Pairs a view with a presenter for the deposit flow. Each Presenter method requests data, and the
 * matching View2 callback receives the result together with the caller's arguments, which
 * DepositPresenter3 passes back without sending them.
 */
package com.selrivel.mwbox.dialog.deposit;

import com.selrivel.mwbox.bean.base.PayOrderBean;
import com.selrivel.mwbox.bean.pay.CoinCardBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;

import java.util.List;

import mvp.base.BaseView;

/**
 * 充值合约
 */
public class DepositContract {
    /**
     * In DepositPresenter3 the channel callbacks also receive a null list when the request fails,
     * so implementations must handle null data.
     */
    public interface View2 extends BaseView {
        void showPayChannels(List<PayChannelBean> data, String amount, String num, String extra);

        void showDepositOrder(PayOrderBean data);

        void showCardChannels(List<PayChannelBean> data, String amount, String num, String extra, String miss, String money, int dialogType);

        void showCoinCard(CoinCardBean data);

        void showCoinCards(List<CoinCardBean> data);

        void showPlanChannels(List<PayChannelBean> data, String totalAmount, String amount, String channelId, String money);

        void showTransferChannels(List<PayChannelBean> data, String amount, String account, String channelId);
    }

    /**
     * In DepositPresenter3 each method answers through a View2 callback, and loadCardPayChannels
     * answers through showCardChannels.
     */
    public interface Presenter {
        void loadPayChannels(String amount, String num, String extra);

        void createDeposit(int isWithdraw, int amount, String code, String name, String bankName, String bankBranch, String channelId);

        void loadCardPayChannels(boolean isMember, String num, String easyNum, String availableData, String amount, String channelId, int dialogType);

        void loadCoinCards(String cardId, boolean isMember);

        void loadCoinCard(boolean isMember);

        void loadTransferChannels(String amount, String account, String channelId);

        void loadPlanChannels(String totalAmount, String amount, String channelId, String money);
    }
}
