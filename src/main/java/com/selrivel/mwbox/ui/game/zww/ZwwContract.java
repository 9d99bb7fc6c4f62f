/*
 * Pairs the presenter requests (SDP exchange, score and card list) with the view callbacks that
 * receive each result; ZwwPresenter and ZwwPlayerActivity implement the two sides.
 */
package com.selrivel.mwbox.ui.game.zww;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.SdpBean;

public class ZwwContract {

    public interface Presenter {

        void sendSdp(String base64,String api,String streamurl);

        void loadGameScore();

        void loadCardList(boolean isShowDialog);

        void loadScoreCoin();
    }

    public interface View extends BaseView {

        void showScore(GameScoreCoinBean gameScoreCoinBean);

        void onSdpReceived(String url, SdpBean sdpBean);

        void showCard(boolean isShowDialog, String cardId, String cardNum);

        void showFinalScore(GameScoreCoinBean gameScoreCoinBean);
    }
}
