/*
 * Declares the contract between a game deposit screen and its presenter. The presenter side loads
 * deposit lists, VIP info, pay channels and game score, checks deposits and exchanges score. The
 * view side receives lists, score updates, pay channels, deposit results and tips. List calls
 * carry a depositType, which comes back in the matching view callbacks.
 */
package com.selrivel.mwbox.dialog.deposit;

import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;

import java.util.List;

import mvp.base.BaseView;

public class GameDepositContract {

    public interface DepositView extends BaseView {
        void showDeposits(int depositType, List<GameDepositBean> depositBeans);
        void updateDepositList(int depositType, List<GameDepositBean> depositBeans);
        void updateScore(String cost, GameScoreCoinBean bean);
        void setPayChannels(List<PayChannelBean> payChannels);
        void onDepositResult(GameDepositBean item, boolean isRemove, int depositType);
        void showTip(String gold);
    }

    public interface DepositPresenterApi {
        void getGameDepositList(int depositType);
        void getVipInfo();
        void loadDepositList(int depositType);
        void loadPayChannels();
        void loadGameScore(String cost);
        void checkAndDeposit(GameDepositBean item, int depositType);
        void exchangeScore(String gold);
    }

}
