/*
 * Implements MgcContract.Presenter. Each request method makes one HTTP call through HttpManager or
 * HttpFielManager and reports the result to the attached View2 through its paired callback. Score
 * responses pass through initScoreCoinBean before reaching the view. Live responses count as live
 * only when liveStatus is 1, and in that case LiveGameManager is configured before the view is
 * told. Where _onStart shows a loading indicator, both the error and success paths hide it.
 */
package com.selrivel.mwbox.ui.game.mgc;

import android.text.TextUtils;

import app.common.AppConstants;
import app.game.live.LiveGameManager;
import app.game.live.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.card.CardBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBaseBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.SdpBean;
import com.selrivel.mwbox.http.HttpFielManager;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.io.File;
import java.util.List;

import mvp.base.BasePresenter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MgcPresenter extends BasePresenter<MgcContract.View2> implements MgcContract.Presenter {

    /**
     * Returns the first card whose cardType is 4. A null or empty list, or a list with no such
     * card, gives null. For example, types [1, 4, 4] return the first card of type 4.
     */
    private CardBean findSelfCard(List<CardBean> list) {
        if (list != null && list.size() > 0) {
            for (CardBean cardBean : list) {
                if (cardBean.cardType == 4) {
                    return cardBean;
                }
            }
        }
        return null;
    }

    @Override
    public void requestWebRtc(String sdp, String serviceUrl, String streamUrl) {
        // The body carries the service URL, stream URL, an empty client ip and the local sdp. The
        // same service URL is also the request target.
        JSONObject json = new JSONObject();
        json.put("api", serviceUrl);
        json.put("streamurl", streamUrl);
        json.put("clientip", "");
        json.put("sdp", sdp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toJSONString());
        subscribeSimplyAgain(HttpFielManager.getApi().getWebRtc(serviceUrl, body), new HttpSubscriber<SdpBean>() {
            @Override
            public void _onError(String four, int code) {
                super._onError(four, code);
                // On error the view gets a null bean with its own sdp, and showSdp then ignores
                // it.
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
        // This uses the v1 score endpoint; the start variants use v2 with the machine mac.
        String serviceName = AppConstants.GAME_API_URL + "game/user/v1/score";
        // No loading indicator or error handling here, so a failed refresh is silent and a null
        // bean changes nothing.
        subscribeResult(HttpManager.getApi().getGameScore(serviceName), new HttpSubscriber<GameScoreCoinBean>() {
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
    public void loadCardInfo(boolean isW) {
        subscribeResult(HttpManager.getApi().getCardList(), new HttpSubscriber<List<CardBean>>() {
            @Override
            public void _onError(String four, int code) {
                super._onError(four, code);
                view.hideLoading();
                if (isW) {
                    view.showToast(four);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (isW) {
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(List<CardBean> list) {
                super._onNext(list);
                view.hideLoading();

                CardBean s = findSelfCard(list);
                // A missing card, or a count of "0", is reported as not found with "0" for id and
                // count, so the view shows zero.
                if (s == null || TextUtils.equals("0", s.cardNum)) {
                    if (isW)
                        view.showToast("暂无独享卡");
                    view.onCardFound(false, "0", "0");
                    return;
                }
                // Passing isW as the first argument means the card dialog opens only for an
                // explicit request.
                view.onCardFound(isW, s.cardId, s.cardNum);
            }
        });
    }

    /**
     * 上传游戏文件
     *
     * @param file      文件
     * @param sessionId 游戏id
     */
    @Override
    public void uploadGameFile(File file, String sessionId) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The whole file is sent as a form part named "file", and only that first part of the
            // built body is passed to the API.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file", file.getName(), body);
            MultipartBody.Part part = builder.build().part(0);
            subscribeResultThread(HttpManager.getApi().uploadGameFile(part, sessionId), new HttpSubscriber<String>() {
                @Override
                public void _onError(String msg, int code) {
                    super._onError(msg, code);
                    // onUploadDone is called on both error and success, so the view's cache
                    // cleanup runs either way.
                    view.onUploadDone();
                }

                @Override
                public void _onNext(String s) {
                    super._onNext(s);
                    view.onUploadDone();
                }
            });
        } catch (Exception e) {
            // An exception while building the request is only logged, and the view is not
            // notified.
            e.printStackTrace();
        }
    }

    /**
     * 开始游戏前查询分数
     */
    @Override
    public void startScore() {
        String serviceName = AppConstants.GAME_API_URL + "game/user/v2/score";
        // sy is 1 when the config marks Android and 2 otherwise. The machine mac comes from the
        // session UserManager holds.
        int sy = App.getAppConfig().isAndroid ? 1 : 2;
        subscribeResult(HttpManager.getApi().getGameScoreStart(serviceName, UserManager.getInstance().getDeviceMac(), sy), new HttpSubscriber<GameScoreCoinBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String four, int code) {
                super._onError(four, code);
                view.hideLoading();
                view.showToast(four);
            }

            @Override
            public void _onNext(GameScoreCoinBean bean) {
                super._onNext(bean);
                view.hideLoading();
                if (bean != null) {
                    bean.initScoreCoinBean();
                    view.onScoreStarted(bean);
                }
            }
        });
    }

    /**
     * 按模式开始游戏前查询分数
     *
     * @param type
     */
    @Override
    public void startScoreWithMode(int type) {
        // Same request as startScore; only the callback differs, and it carries type.
        String serviceName = AppConstants.GAME_API_URL + "game/user/v2/score";
        int sy = App.getAppConfig().isAndroid ? 1 : 2;
        subscribeResult(HttpManager.getApi().getGameScoreStart(serviceName, UserManager.getInstance().getDeviceMac(), sy), new HttpSubscriber<GameScoreCoinBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String four, int code) {
                super._onError(four, code);
                view.hideLoading();
                view.showToast(four);
            }

            @Override
            public void _onNext(GameScoreCoinBean bean) {
                super._onNext(bean);
                view.hideLoading();
                if (bean != null) {
                    bean.initScoreCoinBean();
                    view.onScoreStartedWithMode(bean, type);
                }
            }
        });
    }

    /**
     * 加载直播状态
     */
    @Override
    public void loadLiveStatus() {
        String serviceName = AppConstants.GAME_BACKUP_URL + "live/user/v2/live/list";
        // No loading or toast, so this can run quietly. Errors are reported the same way as not
        // being live.
        subscribeResult(HttpManager.getApi().getLiveDetail(serviceName), new HttpSubscriber<LiveInfoBaseBean>() {

            @Override
            public void _onError(String four, int code) {
                super._onError(four, code);
                view.onLiveStatus(false);
            }

            @Override
            public void _onNext(LiveInfoBaseBean bean) {
                super._onNext(bean);
                // Live means a non-null bean with liveInfo whose liveStatus is 1; anything else is
                // reported as false.
                if (bean == null || bean.liveInfo == null || bean.liveInfo.liveStatus != 1) {
                    view.onLiveStatus(false);
                } else {
                    LiveGameManager.getInstance().setConfig(bean.liveUserFlag, bean.liveInfo.id,
                            bean.liveInfo.liveUserId);
                    view.onLiveStatus(true);
                }
            }
        });
    }

    @Override
    public void loadLiveInfo() {
        // Same endpoint as loadLiveStatus, but it shows loading, toasts errors, and hands the
        // liveInfo itself to the view, or null when not live.
        String serviceName = AppConstants.GAME_BACKUP_URL + "live/user/v2/live/list";
        subscribeResult(HttpManager.getApi().getLiveDetail(serviceName), new HttpSubscriber<LiveInfoBaseBean>() {
            @Override
            public void _onError(String four, int code) {
                super._onError(four, code);
                view.hideLoading();
                view.showToast(four);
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
                if (bean == null || bean.liveInfo == null || bean.liveInfo.liveStatus != 1) {
                    view.onLiveInfo(null);
                } else {
                    LiveGameManager.getInstance().setConfig(bean.liveUserFlag, bean.liveInfo.id,
                            bean.liveInfo.liveUserId);
                    view.onLiveInfo(bean.liveInfo);
                }
            }
        });
    }

}
