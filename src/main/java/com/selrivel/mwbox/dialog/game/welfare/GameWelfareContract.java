/*
 * Declares the welfare gift dialog's callbacks and presenter requests: fetching the gift feeds
 * showWelfare, and fetching pay channels feeds showPayChannels, which a purchase needs.
 */
package com.selrivel.mwbox.dialog.game.welfare;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.game.GameWelfareBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;

import java.util.List;

public class GameWelfareContract {

    public interface GameWelfareView extends BaseView {

        void showWelfare(GameWelfareBean welfareBean);

        void showPayChannels(List<PayChannelBean> payChannelBeans);
    }

    public interface GameWelfarePresenterApi {

        void getGameWelfareGif();

        void loadPayChannels();
    }
}
