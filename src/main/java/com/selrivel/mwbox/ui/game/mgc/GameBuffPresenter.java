/*
 * Fetches game-screen data from backend services and hands each result to the bound View2. Every
 * public method builds a request and subscribes through a BasePresenter helper (subscribeResult,
 * subscribeResultThread or subscribeSimplyAgain) with an HttpSubscriber. That subscriber's
 * _onStart, _onError and _onNext overrides drive the loading indicator, the toasts and the
 * matching view callback. The class keeps no fields of its own; the only state it writes outside
 * the view is the LiveGameManager singleton, which is set when a live response reports an active
 * live.
 */
package com.selrivel.mwbox.ui.game.mgc;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import app.common.AppConstants;
import app.game.live.LiveGameManager;
import app.game.live.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.card.CardBean;
import com.selrivel.mwbox.bean.competition.BuffBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBaseBean;
import com.selrivel.mwbox.bean.game.SdpBean;
import com.selrivel.mwbox.http.HttpFielManager;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 游戏详情
 */
public class GameBuffPresenter extends BasePresenter<GameBuffContract.View2> implements GameBuffContract.Presenter {


    /**
     * Posts a local SDP offer to the WebRTC backend and reports the remote answer.
     */
    @Override
    public void sendSdp(String sdp, String url, String urlStream) {
        // The target url is sent both as the "api" field in the body and as the path argument of
        // getWebRtc.
        JSONObject json = new JSONObject();
        json.put("api", url);
        json.put("streamurl", urlStream);
        json.put("clientip", "");
        json.put("sdp", sdp);
        // The fastjson object is serialized to text and sent with an application/json media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toJSONString());
        //向WebRTC后端发送请求 获取远端SDP信息
        subscribeSimplyAgain(HttpFielManager.getApi().getWebRtc(url, body), new HttpSubscriber<SdpBean>() {
            // On failure the view still receives the original sdp, with a null SdpBean, so a null
            // bean in showSdp means the exchange failed.
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showSdp(sdp, null);
            }

            @Override
            public void _onNext(SdpBean bean) {
                super._onNext(bean);
                // On success the view gets both the local offer it sent and the parsed remote
                // bean.
                view.showSdp(sdp, bean);
            }
        });
    }

    @Override
    public void loadGameScore() {
        // Only _onNext is overridden, so a failed request shows no loading state and sends nothing
        // to the view beyond what HttpSubscriber does by default.
        subscribeResult(HttpManager.getApi().getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score"), new HttpSubscriber<GameScoreCoinBean>() {
            @Override
            public void _onNext(GameScoreCoinBean bean) {
                super._onNext(bean);
                if (bean != null) {
                    // The bean is prepared with initScoreCoinBean before the view sees it; a null
                    // response produces no callback.
                    bean.initScoreCoinBean();
                    view.showScore(bean);
                }
            }
        });
    }

    @Override
    public void loadCardList(final boolean isLoading) {
        // isLoading selects a visible fetch (spinner and toasts) or a silent refresh; it is
        // captured as final for the callbacks.
        subscribeResult(HttpManager.getApi().getCardList(), new HttpSubscriber<List<CardBean>>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                // hideLoading runs on error whether or not this call showed a spinner; the toast
                // appears only for visible fetches.
                view.hideLoading();
                if (isLoading) {
                    view.showToast(message);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (isLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(List<CardBean> bean) {
                super._onNext(bean);
                view.hideLoading();
                // Only the first card with cardType 4 is considered; any others in the list are
                // ignored.
                CardBean selectBean = findExclusiveCard(bean);
                // A card whose cardNum is "0" counts as no card. For example, a type-4 card with
                // cardNum "0" goes to the else branch and the view gets (false, "0", "0").
                // TextUtils.equals returns false for a null cardNum, so such a card is shown with
                // a null count.
                if (selectBean != null && !TextUtils.equals("0", selectBean.cardNum)) {
                    view.showCard(isLoading, selectBean.cardId, selectBean.cardNum);
                } else {
                    if (isLoading) {
                        view.showToast("暂无独享卡");
                    }
                    // The fallback always passes false and "0" ids, whatever isLoading was, so the
                    // view resets to the no-card state.
                    view.showCard(false, "0", "0");
                }
            }
        });
    }

    @Override
    public void uploadGameFile(File file, String requestId) {
        try {
            // Builds a form-data multipart body containing the file under the field name "file"
            // with its own file name.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody headBost = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file", file.getName(), headBost);
            // Only the first part of the built body is sent, which is the single file part added
            // above.
            MultipartBody.Part part = builder.build().part(0);
            // Uses subscribeResultThread rather than subscribeResult; the second argument goes to
            // the API as the request id.
            subscribeResultThread(HttpManager.getApi().uploadGameFile(part, requestId), new HttpSubscriber<String>() {
                @Override
                public void _onError(String message, int code) {
                    super._onError(message, code);
                    // onUploaded fires on both error and success, so the view learns that the
                    // upload ended but not whether it succeeded.
                    view.onUploaded();
                }

                @Override
                public void _onNext(String bean) {
                    super._onNext(bean);
                    view.onUploaded();
                }
            });
        } catch (Exception e) {
            // An exception while building the request is only printed, and onUploaded is not
            // called in that case.
            e.printStackTrace();
        }
    }

    /**
     * 开始游戏
     */
    @Override
    public void loadGameScoreStart() {
        // Passes the machine mac and 1 when scoreFlag is set, otherwise 2.
        subscribeResult(HttpManager.getApi().getGameScoreStart(AppConstants.GAME_API_URL + "game/user/v2/score", UserManager.getInstance().getDeviceMac(), App.getAppConfig().isAndroid ? 1 : 2), new HttpSubscriber<GameScoreCoinBean>() {
            // Failure hides the spinner and toasts the server message.
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                // Unlike loadCardList and loadBuff, this request always shows the loading
                // indicator.
                view.showLoading();
            }

            @Override
            public void _onNext(GameScoreCoinBean bean) {
                super._onNext(bean);
                view.hideLoading();
                // A null bean still hides the spinner but sends no score to the view.
                if (bean != null) {
                    bean.initScoreCoinBean();
                    view.showScoreStart(bean);
                }
            }
        });
    }

    /**
     * Sends the same request to game/user/v2/score with the device MAC and a platform value of 1
     * when isAndroid is true, else 2; mode never reaches the server.
     */
    @Override
    public void loadScoreByMode(final int mode) {
        subscribeResult(HttpManager.getApi().getGameScoreStart(AppConstants.GAME_API_URL + "game/user/v2/score", UserManager.getInstance().getDeviceMac(), App.getAppConfig().isAndroid ? 1 : 2), new HttpSubscriber<GameScoreCoinBean>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(GameScoreCoinBean bean) {
                super._onNext(bean);
                view.hideLoading();
                if (bean != null) {
                    bean.initScoreCoinBean();
                    // The captured mode is returned unchanged alongside the prepared bean.
                    view.showScoreByMode(bean, mode);
                }
            }
        });
    }

    @Override
    public void loadBuff(final boolean isLoading) {
        // Here the spinner is both shown and hidden only when isLoading is true, and errors are
        // toasted only in that case, so a silent refresh leaves the UI untouched on failure.
        subscribeResult(HttpManager.getApi().getBuff(), new HttpSubscriber<BuffBean>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                if (isLoading) {
                    view.hideLoading();
                    view.showToast(message);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (isLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(BuffBean bean) {
                super._onNext(bean);
                if (isLoading) {
                    view.hideLoading();
                }
                if (bean != null) {
                    // setData is applied before showBuff; a null response produces no callback.
                    bean.setData();
                    view.showBuff(bean);
                }
            }
        });
    }

    @Override
    public void loadLiveInfo() {
        // Queries the live list on GAME_BACKUP_URL and reduces the result to a live/not-live flag.
        subscribeResult(HttpManager.getApi().getLiveDetail(AppConstants.GAME_BACKUP_URL + "live/user/v2/live/list"), new HttpSubscriber<LiveInfoBaseBean>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                // Any request error is reported to the view as not living.
                view.showLiveStatus(false);
            }

            @Override
            public void _onNext(LiveInfoBaseBean bean) {
                super._onNext(bean);
                // Live is reported only when liveInfo is present and liveStatus equals 1. For
                // example, liveStatus 0 leads to showLiveStatus(false), and LiveGameManager is not
                // updated.
                if (bean != null && bean.liveInfo != null && bean.liveInfo.liveStatus == 1) {
                    // The live user flag, the live id and the host user id are stored in
                    // LiveGameManager before the view is told a live is active.
                    LiveGameManager.getInstance().setConfig(bean.liveUserFlag, bean.liveInfo.id, bean.liveInfo.liveUserId);
                    view.showLiveStatus(true);
                } else {
                    view.showLiveStatus(false);
                }
            }
        });
    }


    @Override
    public void loadLiveDetail() {
        // Hits the same endpoint as loadLiveInfo, but shows a spinner, toasts errors and hands
        // over the liveInfo object itself.
        subscribeResult(HttpManager.getApi().getLiveDetail(AppConstants.GAME_BACKUP_URL + "live/user/v2/live/list"), new HttpSubscriber<LiveInfoBaseBean>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(LiveInfoBaseBean bean) {
                super._onNext(bean);
                view.hideLoading();
                if (bean != null && bean.liveInfo != null && bean.liveInfo.liveStatus == 1) {
                    LiveGameManager.getInstance().setConfig(bean.liveUserFlag, bean.liveInfo.id, bean.liveInfo.liveUserId);
                    view.showLiveDetail(bean.liveInfo);
                } else {
                    // null tells the view there is no active live; LiveGameManager keeps whatever
                    // it held before.
                    view.showLiveDetail(null);
                }
            }
        });
    }

    //查找当前持有的独享卡
    private CardBean findExclusiveCard(List<CardBean> list) {
        // A null or empty list yields null; when several cards have type 4, the earliest in list
        // order is returned.
        if (list != null && list.size() > 0) {
            for (CardBean bean : list) {
                //查看独享卡
                if (bean.cardType == 4) {
                    return bean;
                }
            }
        }
        return null;
    }

}
