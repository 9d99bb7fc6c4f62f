/*
 * Fulfils the game screen's data requests over HTTP and hands each result back to the attached
 * view. sendSdp posts a JSON body to the WebRTC endpoint and reports the reply, or null on
 * failure. loadGameScore and loadScoreCoin fetch the same score URL but end in showScore and
 * showFinalScore respectively, and only the latter shows a loading indicator. loadCardList picks
 * the first card of type 4 and reports its id and count.
 */
package com.selrivel.mwbox.ui.game.zww;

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

public class ZwwPresenter extends BasePresenter<ZwwContract.View> implements ZwwContract.Presenter {

    /**
     * Returns the first card whose cardType is 4, or null for a null, empty or unmatched list.
     */
    private CardBean findCardByType(List<CardBean> cardBeans) {
        if (cardBeans != null && cardBeans.size() > 0) {
            for (CardBean cardBean : cardBeans) {
                if (cardBean.cardType == 4) {
                    return cardBean;
                }
            }
        }
        return null;
    }

    @Override
    public void sendSdp(String base64, String api, String streamurl) {
        // clientip is always sent empty; api is both a body field and the first argument of
        // getWebRtc.
        JSONObject object = new JSONObject();
        object.put("api",api);
        object.put("streamurl",streamurl);
        object.put("clientip","");
        object.put("sdp",base64);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toJSONString());
        subscribeSimplyAgain(HttpFielManager.getApi().getWebRtc(api, body), new HttpSubscriber<SdpBean>(){
            @Override
            public void _onError(String message, int code) {
                // On failure the view receives a null bean, which it treats as no answer.
                super._onError(message, code);
                // 发送错误
                view.onSdpReceived(base64, null);
            }

            @Override
            public void _onNext(SdpBean sdpBean) {
                super._onNext(sdpBean);
                // The first argument is the SDP text that was sent, not a URL.
                view.onSdpReceived(base64, sdpBean);
            }
        });

    }

    @Override
    public void loadGameScore() {
        subscribeResult(HttpManager.getApi().getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score"), new HttpSubscriber<GameScoreCoinBean>(){
            @Override
            public void _onNext(GameScoreCoinBean gameScoreCoinBean) {
                super._onNext(gameScoreCoinBean);
                // A null body is dropped without any view call; initScoreCoinBean runs before the
                // score is displayed.
                if (gameScoreCoinBean != null) {
                    gameScoreCoinBean.initScoreCoinBean();
                    view.showScore(gameScoreCoinBean);
                }
            }
        });
    }

    @Override
    public void loadCardList(boolean isShowDialog) {
        subscribeResult(HttpManager.getApi().getCardList(), new HttpSubscriber<List<CardBean>>(){
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                // Loading is shown and errors are toasted only when a dialog was requested, but
                // hideLoading is called either way.
                if(isShowDialog){
                    view.showToast(message);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                if(isShowDialog){
                    // 显示进度条
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(List<CardBean> cardBeans) {
                super._onNext(cardBeans);
                view.hideLoading();
                CardBean cardBean = findCardByType(cardBeans);
                // A count of the literal "0" is treated as no card. Example: a type 4 card with
                // cardNum "0" leads to showCard(false, "0", "0").
                if (cardBean != null && !TextUtils.equals("0", cardBean.cardNum)) {
                    view.showCard(isShowDialog, cardBean.cardId, cardBean.cardNum);
                } else {
                    if(isShowDialog) view.showToast("暂无独享卡");
                    view.showCard(false, "0","0");
                }
            }
        });
    }

    @Override
    public void loadScoreCoin() {
        // Same endpoint as loadGameScore, but success goes to showFinalScore, which in
        // ZwwPlayerActivity also sends the start command.
        subscribeResult(HttpManager.getApi().getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score"), new HttpSubscriber<GameScoreCoinBean>(){
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                // Unlike loadGameScore, errors here are toasted and the loading indicator is
                // hidden.
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                // 显示进度条
                view.showLoading();
            }

            @Override
            public void _onNext(GameScoreCoinBean gameScoreCoinBean) {
                super._onNext(gameScoreCoinBean);
                view.hideLoading();
                if (gameScoreCoinBean != null) {
                    gameScoreCoinBean.initScoreCoinBean();
                    view.showFinalScore(gameScoreCoinBean);
                }
            }
        });
    }
}
