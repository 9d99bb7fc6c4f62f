/*
 * Pairs an action presenter, which starts the requests for the SDP answer, scores, card list and
 * score coins, with a view that receives each result; DzPresenter implements the first and reports
 * to the second.
 */
package com.selrivel.mwbox.ui.game.dz;

import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.SdpBean;

import mvp.base.BaseView;

public class DzContract {

    public interface ActionPresenter {

        void requestSdp(String clientSdp, String api, String streamUrl);

        void requestScore();

        void requestCardList(boolean running);

        void requestScoreCoin();
    }

    public interface DzView extends BaseView {

        void showSdp(String sdp, SdpBean data);

        void showScore(GameScoreCoinBean data);

        void showCard(boolean running, String cardId, String cardNum);

        void showScoreCoin(GameScoreCoinBean data);
    }
}
