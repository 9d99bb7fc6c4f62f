/*
 * Turns each screen request into an HTTP call and passes the outcome to the attached View, usually
 * showing loading on start and hiding it on result or error. Each call comes from the HttpManager
 * or HttpFielManager API and is handed, with an HttpSubscriber, to a subscribe helper inherited
 * from BasePresenter. The subscriber's _onStart, _onNext and _onError overrides are where the view
 * is updated. The class keeps no fields of its own: per-call inputs such as taskId, sdp or
 * isShowDialog are captured as final parameters so the callbacks can use them.
 */
package com.selrivel.mwbox.ui.game.tbj;

import android.text.TextUtils;

import app.common.AppConstants;

import app.game.live.UserManager;

import mvp.base.BasePresenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonNull;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.card.CardBean;
import com.selrivel.mwbox.bean.competition.BuffBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.SdpBean;
import com.selrivel.mwbox.bean.game.TBJTaskBaseBean;
import com.selrivel.mwbox.http.HttpFielManager;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TbjGamePresenter extends BasePresenter<TbjContract.View> implements TbjContract.Presenter {

    /**
     * Fetches the coin ladder total for the given date together with the device MAC, with loading
     * shown for the duration. An empty or null body is shown as "0", so showCoinCount never
     * receives an empty string.
     */
    @Override
    public void loadCoinStatistics(String date) {
        subscribeResult(HttpManager.getApi().getTbjCoinStatistics(AppConstants.GAME_API_URL + "game/user/v1/ladder/coin", UserManager.getInstance().getDeviceMac(), date), new HttpSubscriber<String>() {
            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(String result) {
                super._onNext(result);
                view.hideLoading();
                view.showCoinCount(TextUtils.isEmpty(result) ? "0" : result);
            }
        });
    }

    @Override
    public void loadGameScore() {
        // Shows loading during the call, and on success runs initScoreCoinBean before handing the
        // bean to showGameScore. A null bean only hides the loader and leaves the current display
        // as it was.
        subscribeResult(HttpManager.getApi().getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score"),
                new HttpSubscriber<GameScoreCoinBean>() {
                    @Override
                    public void _onError(String msg, int code) {
                        super._onError(msg, code);
                        view.hideLoading();
                        view.showToast(msg);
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
                            view.showGameScore(data);
                        }
                    }
                });
    }

    /**
     * 获取游戏任务
     */
    @Override
    public void getTbjCoinTask() {
        // No loading indicator is shown when this starts, yet both the result and error paths
        // still call hideLoading. A null task result is dropped after that with no view update.
        subscribeResult(HttpManager.getApi().getTbjCoinTask(), new HttpSubscriber<TBJTaskBaseBean>() {
            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();
            }

            @Override
            public void _onNext(TBJTaskBaseBean result) {
                super._onNext(result);
                view.hideLoading();
                if (result != null) {
                    view.showTbjTask(result);
                }
            }
        });
    }

    /**
     * 领取游戏任务
     */
    @Override
    public void receiveTask(final int taskId) {
        // Sends a fixed first argument of 3 with the given id. The response type is JsonNull, so
        // success is signalled only by reaching _onNext, which reports the captured taskId back to
        // the view.
        subscribeResult(HttpManager.getApi().getTask(AppConstants.GAME_API_URL + "game/task/v1/user/receive", 3, taskId), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull result) {
                super._onNext(result);
                view.hideLoading();
                view.onTaskReceived(taskId);
            }
        });
    }

    /**
     * 获取WebRtc
     */
    @Override
    public void requestWebRtc(final String sdp, String url, String streamId) {
        // The JSON body repeats the target url under "api", puts the stream id under "streamurl",
        // sends an empty "clientip" and adds the caller's SDP. The same url is also used as the
        // request target.
        JSONObject json = new JSONObject();
        json.put("api", url);
        json.put("streamurl", streamId);
        json.put("clientip", "");
        json.put("sdp", sdp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toJSONString());
        subscribeSimplyAgain(HttpFielManager.getApi().getWebRtc(url, body), new HttpSubscriber<SdpBean>() {
            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                // Failure goes through the same callback with a null SdpBean, together with the
                // original sdp, so the view must check for null to tell success from failure.
                view.onWebRtcSdp(sdp, null);
            }

            @Override
            public void _onNext(SdpBean sdpBean) {
                super._onNext(sdpBean);
                view.onWebRtcSdp(sdp, sdpBean);
            }
        });
    }

    @Override
    public void refreshGameScore() {
        // Refreshes without a loading indicator or toast, leaving errors to the base subscriber.
        // Success goes to showScoreCoins instead of showGameScore.
        subscribeResult(HttpManager.getApi().getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score"), new HttpSubscriber<GameScoreCoinBean>() {
            @Override
            public void _onNext(GameScoreCoinBean data) {
                super._onNext(data);
                if (data != null) {
                    data.initScoreCoinBean();
                    view.showScoreCoins(data);
                }
            }
        });
    }

    @Override
    public void loadCardList(final boolean isShowDialog) {
        // isShowDialog controls only the user-facing parts, the loading indicator on start and the
        // toasts. hideLoading runs on every outcome regardless.
        subscribeResult(HttpManager.getApi().getCardList(),
                new HttpSubscriber<List<CardBean>>() {
                    @Override
                    public void _onError(String msg, int code) {
                        super._onError(msg, code);
                        view.hideLoading();
                        if (isShowDialog) {
                            view.showToast(msg);
                        }
                    }

                    @Override
                    public void _onStart() {
                        super._onStart();
                        if (isShowDialog) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void _onNext(List<CardBean> data) {
                        super._onNext(data);
                        view.hideLoading();
                        CardBean exclusiveCard = findExclusiveCard(data);
                        // Having no type-4 card, or one whose count is exactly "0", is treated as
                        // having none. For example, a list whose only type-4 card has cardNum "0"
                        // leads to showCardInfo(false, "0", "0"), and the toast appears only when
                        // isShowDialog is true.
                        if (exclusiveCard == null || TextUtils.equals("0", exclusiveCard.cardNum)) {
                            if (isShowDialog) {
                                view.showToast("暂无独享卡");
                            }
                            // Passes false as the dialog flag whatever isShowDialog is, with both
                            // id and count set to "0".
                            view.showCardInfo(false, "0", "0");
                        } else {
                            view.showCardInfo(isShowDialog, exclusiveCard.cardId, exclusiveCard.cardNum);
                        }
                    }
                });
    }

    /**
     * Scans in list order and returns the first card whose cardType is 4; later type-4 cards are
     * ignored. A null or empty list, or one without such a card, gives null.
     */
    private CardBean findExclusiveCard(List<CardBean> data) {
        if (data != null && data.size() > 0) {
            for (CardBean card : data) {
                if (card.cardType == 4) {
                    return card;
                }
            }
        }
        return null;
    }

    @Override
    public void uploadGameFile(File file, String server) {
        try {
            // Builds a one-part form with the field name "file" and the file's own name, then
            // part(0) pulls that single part back out. The upload API takes a MultipartBody.Part
            // rather than the whole body.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file", file.getName(), body);
            MultipartBody.Part fieParts = builder.build().part(0);
            subscribeResultThread(HttpManager.getApi().uploadGameFile(fieParts, server), new HttpSubscriber<String>() {
                @Override
                public void _onError(String msg, int code) {
                    super._onError(msg, code);
                    // The view is told the upload finished on error as well as on success, so this
                    // callback alone does not reveal the outcome.
                    view.onFileUploaded();
                }

                @Override
                public void _onNext(String result) {
                    super._onNext(result);
                    view.onFileUploaded();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadBuff(final boolean isShowDialog) {
        subscribeResult(HttpManager.getApi().getBuff(),
                new HttpSubscriber<BuffBean>() {
                    @Override
                    public void _onError(String msg, int code) {
                        super._onError(msg, code);
                        // Unlike loadCardList, loading is hidden only when it was shown, that is,
                        // when isShowDialog is true. Without the flag, an error passes no message
                        // to the view.
                        if (isShowDialog) {
                            view.hideLoading();
                            view.showToast(msg);
                        }
                    }

                    @Override
                    public void _onStart() {
                        super._onStart();
                        if (isShowDialog) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void _onNext(BuffBean data) {
                        super._onNext(data);
                        if (isShowDialog) {
                            view.hideLoading();
                        }
                        // Runs setData on the bean before showBuff, much as the score loaders run
                        // initScoreCoinBean. A null bean is ignored.
                        if (data != null) {
                            data.setData();
                            view.showBuff(data);
                        }
                    }
                });
    }

    @Override
    public void startGameScore() {
        // The game-start score uses the v2 endpoint with the device MAC and a flag of 1 when the
        // app config is debug, otherwise 2. The result goes to showStartScore after
        // initScoreCoinBean.
        subscribeResult(HttpManager.getApi().getGameScoreStart(AppConstants.GAME_API_URL + "game/user/v2/score",
                UserManager.getInstance().getDeviceMac(), App.getAppConfig().isDebug ? 1 : 2),
                new HttpSubscriber<GameScoreCoinBean>() {
                    @Override
                    public void _onError(String msg, int code) {
                        super._onError(msg, code);
                        view.hideLoading();
                        view.showToast(msg);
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
                            view.showStartScore(data);
                        }
                    }
                });
    }
}
