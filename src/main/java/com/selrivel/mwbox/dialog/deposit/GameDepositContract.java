package com.selrivel.mwbox.dialog.deposit;

import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;

import java.util.List;

import mvp.base.BaseView;

/**
 * Pairs the deposit view callbacks with the presenter requests that produce them.
 */
public class GameDepositContract {

    /**
     * Each show method receives the data loaded by the matching presenter request.
     */
    public interface DepositView extends BaseView {
        void showGameDeposit(GameDepositBean depositBean, boolean isSignIn, int signInCount);
        void showScoreCoin(String orderNo, GameScoreCoinBean gameScoreCoin);
        void showDepositList(int offset, List<GameDepositBean> data);
        void showGameDepositList(int offset, List<GameDepositBean> data);
        void showPayChannelList(List<PayChannelBean> data);
        void showAccount(String account);
    }

    /**
     * Game ids are passed as a String to getDepositAccount and checkAccount, and as an int to the
     * other calls.
     */
    public interface DepositPresenterApi {
        void getVipInfo();
        void getPayChannels();
        void getDepositAccount(String gameId);
        void getGameDepositList(int gameId);
        void createDeposit(GameDepositBean depositBean, int vipSignInCount);
        void checkAccount(String gameId);
        void loadGameAccount(int gameId);
    }

}
