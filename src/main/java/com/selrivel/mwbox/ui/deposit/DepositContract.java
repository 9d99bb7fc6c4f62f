/*
 * Declares both sides of the recharge screen: DepositModel lists the requests DepositActivity
 * makes of its presenter, and DepositView lists the callbacks that return results, with each list
 * tagged by the deposit type it belongs to so the activity can route it.
 */
package com.selrivel.mwbox.ui.deposit;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.pay.GameCardBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;

import java.util.List;

public class DepositContract {

    public interface DepositModel {
        void getGameDepositList(int type); //获取充值列表
        void getCardInfo(); //获取卡券列表
        void getVipInfo(); //获取VIP信息

        void purchaseItem(GameDepositBean bean, int type); //订单请求
        void getReceive(); //领取VIP或卡券
        void loadPayChannels();
        void requestChannelPayment(String channelId);
        void exchangeCoins(String exchangeCoin);  //兑换电玩币
    }

    public interface DepositView extends BaseView {

        void onReceiveListLoaded(int currentType, List<GameCardBean> cardList);

        void showMessage(String msg);

        /**
         * When showDialog is false, the activity opens real-name verification instead of the pay
         * dialog.
         */
        void showDepositDialog(GameDepositBean bean, boolean showDialog, int type);

        void resetReceiveState();

        void showScoreCoin(String exchangeRate, GameScoreCoinBean bean);

        void onPayChannelsLoaded(List<PayChannelBean> channels);

        void onDepositListLoaded(int type, List<GameDepositBean> cardList);
    }
}
