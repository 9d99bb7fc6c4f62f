/*
 * Loads game-center data from backend services and reports each result to a bound
 * GameCenterContract.View2. Each public method subscribes to one API call through a BasePresenter
 * helper. The HttpSubscriber overrides toggle the loading indicator, show toasts and invoke a view
 * callback. Live-status responses that report an active live also write the live configuration
 * into the LiveGameManager singleton. The class holds no fields, so calls are independent and may
 * be made in any order.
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

public class GameCenterPresenter extends BasePresenter<GameCenterContract.View2> implements GameCenterContract.Presenter {

    /**
     * Sends the local SDP offer, the target url (also in the "api" field) and the stream url as a
     * JSON body to the WebRTC backend.
     */
    @Override
    public void requestWebRtc(String sdp, String url, String urlStream) {
        JSONObject json = new JSONObject();
        json.put("api", url);
        json.put("streamurl", urlStream);
        json.put("clientip", "");
        json.put("sdp", sdp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toJSONString());
        //向WebRTC后端发送请求 获取远端SDP信息
        subscribeSimplyAgain(HttpFielManager.getApi().getWebRtc(url, body), new HttpSubscriber<SdpBean>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                // A failed exchange still calls onWebRtcSdp, with a null bean, so the view must
                // treat null as failure.
                view.onWebRtcSdp(sdp, null);
            }

            @Override
            public void _onNext(SdpBean bean) {
                super._onNext(bean);
                view.onWebRtcSdp(sdp, bean);
            }
        });
    }

    @Override
    public void loadGameScore() {
        // Errors are not overridden here, so a failure leaves the view without a score update.
        subscribeResult(HttpManager.getApi().getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score"), new HttpSubscriber<GameScoreCoinBean>() {
            @Override
            public void _onNext(GameScoreCoinBean bean) {
                super._onNext(bean);
                if (bean != null) {
                    bean.initScoreCoinBean();
                    view.showScore(bean);
                }
            }
        });
    }

    @Override
    public void loadCardInfo(final boolean isLoading) {
        subscribeResult(HttpManager.getApi().getCardList(), new HttpSubscriber<List<CardBean>>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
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
                CardBean selectBean = findExclusiveCard(bean);
                // A card count of "0" is treated the same as having no type-4 card.
                if (selectBean != null && !TextUtils.equals("0", selectBean.cardNum)) {
                    view.onCardFound(isLoading, selectBean.cardId, selectBean.cardNum);
                } else {
                    if (isLoading) {
                        view.showToast("暂无独享卡");
                    }
                    // No usable card is reported as (false, "0", "0") regardless of isLoading.
                    view.onCardFound(false, "0", "0");
                }
            }
        });
    }

    @Override
    public void uploadGameFile(File file, String gameId) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody headBost = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file", file.getName(), headBost);
            // The request carries only the single file part extracted from the built multipart
            // body.
            MultipartBody.Part part = builder.build().part(0);
            subscribeResultThread(HttpManager.getApi().uploadGameFile(part, gameId), new HttpSubscriber<String>() {
                @Override
                public void _onError(String message, int code) {
                    super._onError(message, code);
                    // onUploadDone is called on both error and success, so the view cannot tell
                    // the outcome from this callback.
                    view.onUploadDone();
                }

                @Override
                public void _onNext(String bean) {
                    super._onNext(bean);
                    view.onUploadDone();
                }
            });
        } catch (Exception e) {
            // Failures while building the multipart body are printed only, and no view callback
            // follows.
            e.printStackTrace();
        }
    }

    @Override
    public void startScore() {
        // The platform argument is 1 when isAndroid is true and 2 otherwise, and is sent with the
        // device MAC from UserManager.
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
                // A null response hides the spinner without calling onScoreStarted.
                if (bean != null) {
                    bean.initScoreCoinBean();
                    view.onScoreStarted(bean);
                }
            }
        });
    }

    @Override
    public void startScoreWithMode(final int mode) {
        // Identical request to startScore; the mode stays on the client and is handed back in
        // onScoreStartedWithMode.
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
                    view.onScoreStartedWithMode(bean, mode);
                }
            }
        });
    }

    @Override
    public void loadLiveStatus() {
        // Sends no loading or toast for this check; any error maps to onLiveStatus(false).
        subscribeResult(HttpManager.getApi().getLiveDetail(AppConstants.GAME_BACKUP_URL + "live/user/v2/live/list"), new HttpSubscriber<LiveInfoBaseBean>() {
            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.onLiveStatus(false);
            }

            @Override
            public void _onNext(LiveInfoBaseBean bean) {
                super._onNext(bean);
                // Only liveStatus == 1 with non-null liveInfo counts as live; any other value,
                // such as 0, reports false without touching LiveGameManager.
                if (bean != null && bean.liveInfo != null && bean.liveInfo.liveStatus == 1) {
                    // Live configuration is recorded before the view is notified.
                    LiveGameManager.getInstance().setConfig(bean.liveUserFlag, bean.liveInfo.id, bean.liveInfo.liveUserId);
                    view.onLiveStatus(true);
                } else {
                    view.onLiveStatus(false);
                }
            }
        });
    }

    @Override
    public void loadLiveInfo() {
        // Shares the live-list endpoint with loadLiveStatus but passes the liveInfo object, or
        // null when no live is active.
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
                    view.onLiveInfo(bean.liveInfo);
                } else {
                    view.onLiveInfo(null);
                }
            }
        });
    }

    /**
     * Returns the first card whose cardType is 4, or null for a null or empty list or when no card
     * matches.
     */
    private CardBean findExclusiveCard(List<CardBean> list) {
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
