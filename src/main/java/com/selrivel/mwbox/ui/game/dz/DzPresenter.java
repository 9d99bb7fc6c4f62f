/*
 * Implements the game screen's action presenter. Each method builds an HTTP call, subscribes to it
 * through BasePresenter with an HttpSubscriber, and reports the outcome to the view field.
 * requestScore and requestScoreCoin hit the same score URL and differ only in loading feedback,
 * error toasts and the view method they call. requestCardList reports the first card of type 4,
 * and requestSdp relays the server's SDP answer.
 */
package com.selrivel.mwbox.ui.game.dz;

import android.text.TextUtils;

import app.common.AppConstants;

import mvp.base.BasePresenter;

import com.alibaba.fastjson.JSONObject;
import com.selrivel.mwbox.bean.card.CardBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.SdpBean;
import com.selrivel.mwbox.http.HttpFielManager;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DzPresenter extends BasePresenter<DzContract.DzView> implements DzContract.ActionPresenter {

    /**
     * Posts a JSON body with the client SDP and an empty clientip to the URL in api. Success
     * and error both call showSdp with the original client SDP, and null data signals the error.
     */
    @Override
    public void requestSdp(String clientSdp,String api,String streamUrl) {
        // The body carries api, streamurl, an empty clientip and sdp; api is also the target
        // passed to getWebRtc.
        JSONObject requestObj = new JSONObject();
        requestObj.put("api",api);
        requestObj.put("streamurl",streamUrl);
        requestObj.put("clientip","");
        requestObj.put("sdp",clientSdp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),requestObj.toJSONString());
        subscribeSimplyAgain(HttpFielManager.getApi().getWebRtc(api,body), new HttpSubscriber<SdpBean>() {
            @Override
            public void _onError(String error, int code) {
                super._onError(error, code);
                view.showSdp(clientSdp,null);
            }

            @Override
            public void _onNext(SdpBean data) {
                super._onNext(data);
                view.showSdp(clientSdp,data);
            }
        });
    }

    @Override
    public void requestScore() {
        // Quiet variant: no loading indicator and no error handling beyond the superclass. Null
        // data is dropped, and initScoreCoinBean runs before showScore sees the bean.
        String url = AppConstants.GAME_API_URL + "game/user/v1/score";
        subscribeResult(HttpManager.getApi().getGameScore(url), new HttpSubscriber<GameScoreCoinBean>() {
            @Override
            public void _onNext(GameScoreCoinBean data) {
                super._onNext(data);
                if (data != null) {
                    data.initScoreCoinBean();
                    view.showScore(data);
                }
            }
        });
    }

    @Override
    public void requestCardList(final boolean running) {
        subscribeResult(HttpManager.getApi().getCardList(), new HttpSubscriber<List<CardBean>>() {
            @Override
            public void _onError(String error, int code) {
                super._onError(error, code);
                view.hideLoading();
                if (running) {
                    view.showToast(error);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (running) {
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(List<CardBean> data) {
                super._onNext(data);
                view.hideLoading();
                CardBean playerCard = findPrivateCard(data);
                // No type-4 card, or one whose cardNum is "0", reports showCard(false, "0", "0")
                // whatever running is; otherwise running is passed through with the card's id and
                // count.
                if (playerCard == null || TextUtils.equals("0", playerCard.cardNum)) {
                    if (running) {
                        view.showToast("暂无独享卡");
                    }
                    view.showCard(false,"0","0");
                }
                else {
                    view.showCard(running, playerCard.cardId, playerCard.cardNum);
                }
            }
        });
    }

    @Override
    public void requestScoreCoin() {
        // Same endpoint as requestScore, but with a loading indicator and an error toast, and
        // results go to showScoreCoin.
        String url = AppConstants.GAME_API_URL + "game/user/v1/score";
        subscribeResult(HttpManager.getApi().getGameScore(url), new HttpSubscriber<GameScoreCoinBean>() {
            @Override
            public void _onError(String error, int code) {
                super._onError(error, code);
                view.hideLoading();
                view.showToast(error);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(GameScoreCoinBean data) {
                super._onNext(data);
                view.hideLoading();
                if (data != null) {
                    data.initScoreCoinBean();
                    view.showScoreCoin(data);
                }
            }
        });
    }

    /**
     * Returns the first card whose cardType is 4; a null or empty list, or no match, gives null.
     * For example, types [1, 4, 4] return the second element.
     */
    private CardBean findPrivateCard(List<CardBean> cardList) {
        if (cardList != null
                && cardList.size() > 0) {
            for (CardBean bean : cardList) {
                if (bean.cardType == 4) {
                    return bean;
                }
            }
        }
        return null;
    }
}
