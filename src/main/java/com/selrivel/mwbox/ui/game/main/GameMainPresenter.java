/*
 * Backs the game home screen: each public method sends one request through HttpManager's API with
 * subscribeResult or subscribeResultThread, and the HttpSubscriber callbacks reshape the response
 * before handing it to view. Several callbacks share a loading pattern where _onStart shows
 * loading and both _onError and _onNext hide it, but three flows split that across two requests:
 * connectUser shows loading that loadHotDevice hides, enterLive shows loading that loadLiveInfo
 * hides, and loadDevices may hand its spliced list to loadDeviceRank before the view sees it. The
 * presenter keeps no fields of its own; login state, platform, grade, shield filter and head wear
 * come from App.getAppConfig() at call time.
 */
package com.selrivel.mwbox.ui.game.main;

import android.text.TextUtils;

import app.common.AppConstants;

import app.user.CodeMessage;

import app.util2.DecimalMath;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.CodeBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.FirstDepositBean;
import com.selrivel.mwbox.bean.game.GameDzRankBase;
import com.selrivel.mwbox.bean.game.GameDzRankBean;
import com.selrivel.mwbox.bean.game.GameGxBean;
import com.selrivel.mwbox.bean.game.GameLimitationBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBaseBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.LiveRankBean;
import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.bean.game.TeamPublicBean;
import com.selrivel.mwbox.bean.vip.VipInfoBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;
import com.selrivel.mwbox.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 游戏首页数据以及交互
 */
public class GameMainPresenter extends BasePresenter<GameMainContract.View2> implements GameMainContract.Presenter {
    /**
     * A type of 1 is the only value that shows and hides loading and toasts errors; any other type
     * fetches quietly and gets no view call when the request fails.
     */
    @Override
    public void loadTabContent(final int type) {
        subscribeResult(HttpManager.getApi().getLiveDetail(AppConstants.GAME_BACKUP_URL + "live/user/v2/live/list"), new HttpSubscriber<LiveInfoBaseBean>() {
            @Override

            public void _onError(String msg, int code) {
                super._onError(msg, code);
                if (type == 1) {
                    view.hideLoading();
                    view.showToast(msg);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (type == 1) {
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(LiveInfoBaseBean infoBaseBean) {
                super._onNext(infoBaseBean);
                if (type == 1) {
                    view.hideLoading();
                }
                // The live info only counts when liveStatus is 1; otherwise, including a null
                // response or null liveInfo, the view still gets openLiveInfo with null so it can
                // react for the same type.
                if (infoBaseBean != null && infoBaseBean.liveInfo != null && infoBaseBean.liveInfo.liveStatus == 1) {
                    view.openLiveInfo(infoBaseBean.liveInfo, type);
                } else {
                    view.openLiveInfo(null, type);
                }
            }
        });
    }

    @Override
    public void loadTopBanners() {
        // The first argument selects the banner group, and the second is the platform flag used
        // across this presenter: 1 when the config reports Android, otherwise 2.
        subscribeResult(HttpManager.getApi().getBanner(8, App.getAppConfig().isAndroid ? 1 : 2), new HttpSubscriber<List<BannerBean>>() {
            @Override
            public void _onNext(List<BannerBean> bannerList) {
                super._onNext(bannerList);
                view.showTopBanners(bannerList);
            }
        });
    }

    /**
     * The loading shown here is hidden in loadHotDevice, not in this method's success path. That is
     * why loadHotDevice does not show loading itself.
     */
    @Override
    public void connectUser(final String gameMac, final int cardId) {
        subscribeResult(HttpManager.getApi().getGameScoreStart(AppConstants.GAME_API_URL + "game/user/v2/score", gameMac, App.getAppConfig().isAndroid ? 1 : 2), new HttpSubscriber<GameScoreCoinBean>() {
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

            // setSpLevel runs on the score bean before its rankId is forwarded, and the original
            // cardId rides along so loadHotDevice can attach it to the device it returns.
            @Override
            public void _onNext(GameScoreCoinBean scoreBean) {
                super._onNext(scoreBean);
                scoreBean.setSpLevel();
                loadHotDevice(gameMac, scoreBean.rankId, cardId);
            }
        });
    }

    @Override
    public void loadHotDevice(String gameMac, final int rankId, final int cardId) {
        subscribeResult(HttpManager.getApi().getUserHotDevice(AppConstants.GAME_API_URL + "game/user/v1/hot/play/mac", gameMac, App.getAppConfig().isAndroid ? 1 : 2), new HttpSubscriber<DeviceLitBean>() {
            @Override

            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                view.showToast(msg);
            }

            // Loading is hidden on success even when device is null, but onDeviceClick only fires
            // for a non-null device, which first gets cardIdOther copied in from connectUser.
            @Override

            public void _onNext(DeviceLitBean device) {
                super._onNext(device);
                view.hideLoading();
                if (device != null) {
                    device.cardIdOther = cardId;
                    view.onDeviceClick(device, rankId);
                }
            }
        });
    }

    @Override
    public void loadScoreCoin() {
        // Logged-out users get a null score at once and no request is sent; a failed request or
        // null body also reaches the view as null.
        if (!App.getAppConfig().isLogin()) {
            view.showScoreCoin(null);
            return;
        }
        subscribeResult(HttpManager.getApi().getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score"), new HttpSubscriber<GameScoreCoinBean>() {
            @Override

            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.showScoreCoin(null);
            }

            @Override

            public void _onNext(GameScoreCoinBean bean) {
                super._onNext(bean);
                // The logged-in path calls initScoreCoinBean(true), unlike enterGameRoom which
                // uses the no-argument form, and then setSpLevel before display.
                if (bean != null) {
                    bean.initScoreCoinBean(true);
                    bean.setSpLevel();
                    view.showScoreCoin(bean);
                } else {
                    view.showScoreCoin(null);
                }
            }
        });
    }

    @Override
    public void enterGameRoom(final int scene, final int gameType, int rankId, final DeviceLitBean deviceLitBean) {
        // A rankId other than -1 is used directly with no request; -1 means the rank must first be
        // fetched from the score endpoint using the mac that deviceLitBean.startGameMac(scene)
        // returns for this scene.
        if (rankId != -1) {
            view.enterGameWithRank(deviceLitBean, scene, gameType, rankId);
        } else {
            subscribeResult(HttpManager.getApi().getGameScoreStart(AppConstants.GAME_API_URL + "game/user/v2/score", deviceLitBean.startGameMac(scene), App.getAppConfig().isAndroid ? 1 : 2), new HttpSubscriber<GameScoreCoinBean>() {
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

                // The fetched bean is prepared with initScoreCoinBean and setSpLevel, then its
                // rankId replaces the -1 passed in when the room is entered.
                @Override
                public void _onNext(GameScoreCoinBean bean) {
                    super._onNext(bean);
                    bean.initScoreCoinBean();
                    bean.setSpLevel();
                    view.hideLoading();
                    view.enterGameWithRank(deviceLitBean, scene, gameType, bean.rankId);
                }
            });
        }
    }

    /**
     * Shows no loading itself; when called from enterLive it hides the loading that enterLive
     * showed.
     */
    @Override
    public void loadLiveInfo() {
        subscribeResult(HttpManager.getApi().getLiveDetail(AppConstants.GAME_BACKUP_URL + "live/user/v2/live/list"), new HttpSubscriber<LiveInfoBaseBean>() {
            @Override

            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void _onNext(LiveInfoBaseBean infoBaseBean) {
                super._onNext(infoBaseBean);
                view.hideLoading();
                // liveUserFlag from the outer response is copied onto the LiveInfoBean before it
                // is opened, because openLive receives only the inner object; no live stream with
                // status 1 shows the live_empty toast.
                if (infoBaseBean != null && infoBaseBean.liveInfo != null && infoBaseBean.liveInfo.liveStatus == 1) {
                    LiveInfoBean infoBean = infoBaseBean.liveInfo;
                    infoBean.mLiveUserFlag = infoBaseBean.liveUserFlag;
                    view.openLive(infoBaseBean.liveInfo);
                } else {
                    view.showToast(R.string.live_empty);
                }
            }
        });
    }

    @Override
    public void joinTeam(int type, String teamId, int gameType, String userId) {
        subscribeResult(HttpManager.getApi().joinTeam(AppConstants.GAME_API_URL + "game/user/v1/join/team", teamId, gameType, userId), new HttpSubscriber<TeamBean>() {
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

            // A null TeamBean with a successful call is treated as a failed join and shown as a
            // fixed toast instead of opening the team.
            @Override
            public void _onNext(TeamBean teamBean) {
                super._onNext(teamBean);
                view.hideLoading();
                if (teamBean == null) {
                    view.showToast("加入队伍失败");
                } else {
                    view.openTeam(teamBean);
                }
            }
        });
    }

    @Override
    public void loadDevices(String gameId, final boolean idleSort, final int scene) {
        // An empty gameId skips the request and shows an empty list with roomType and gameType 0.
        if (TextUtils.isEmpty(gameId)) {
            view.showDeviceList(idleSort, 0, 0, null);
            return;
        }
        subscribeResultThread(HttpManager.getApi().getDevices(AppConstants.GAME_API_URL + "game/user/v2/mac/list", gameId, App.getAppConfig().isAndroid ? 1 : 2, scene), new HttpSubscriber<List<DeviceLitBean>>() {
            @Override

            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.showDeviceList(idleSort, 0, 0, null);
            }

            @Override

            public void _onNext(List<DeviceLitBean> list) {
                // gameType and roomType are taken from the first device only, so the whole list is
                // assumed to share them; a null or empty list yields 0 for both, which falls to
                // the else branch and shows that list as is.
                super._onNext(list);
                int gameType = list != null && list.size() > 0 ? list.get(0).gameType : 0;
                int roomType = list != null && list.size() > 0 ? list.get(0).roomType : 0;
                // These nine game types are merged by roomGroup through spliceDevices; every other
                // type keeps one entry per device and is prepared in place.
                if (gameType == 1 || gameType == 9 || gameType == 10 || gameType == 5 || gameType == 3 || gameType == 8 || gameType == 4 || gameType == 6 || gameType == 7) {
                    List<DeviceLitBean> _list = spliceDevices(idleSort, list);
                    // Type 4 gets a second request for rank data before display unless merging
                    // left nothing, in which case the empty list is shown directly.
                    if (gameType == 4) {
                        if (_list.size() == 0) {
                            view.showDeviceList(idleSort, roomType, gameType, _list);
                        } else {
                            loadDeviceRank(idleSort, roomType, gameType, _list);
                        }
                    } else {
                        view.showDeviceList(idleSort, roomType, gameType, _list);
                    }
                } else {
                    // Each device runs the same three setters as spliceDevices, but idle sort is
                    // set to false here and to true on the merged path.
                    if (list != null && list.size() > 0) {
                        for (DeviceLitBean deviceLitBean : list) {
                            deviceLitBean.setNpRoom();
                            deviceLitBean.setPlayRoom();
                            deviceLitBean.setLevelRoomData();
                            if (idleSort) {
                                deviceLitBean.setIdleSort(false);
                            }
                            // When both inRoom and mTotalPlayNum are present they are combined
                            // through DecimalMath.addTruncated with scale 0; when only
                            // mTotalPlayNum is present it becomes inRoom; an empty mTotalPlayNum
                            // leaves inRoom unchanged.
                            if (!TextUtils.isEmpty(deviceLitBean.inRoom) && !TextUtils.isEmpty(deviceLitBean.mTotalPlayNum)) {
                                deviceLitBean.inRoom = DecimalMath.addTruncated(deviceLitBean.inRoom, deviceLitBean.mTotalPlayNum, 0);
                            } else if (TextUtils.isEmpty(deviceLitBean.inRoom) && !TextUtils.isEmpty(deviceLitBean.mTotalPlayNum)) {
                                deviceLitBean.inRoom = deviceLitBean.mTotalPlayNum;
                            }
                        }
                        //自定义比较器
                        Collections.sort(list, new Comparator<DeviceLitBean>() {
                            @Override
                            public int compare(DeviceLitBean o1, DeviceLitBean o2) {
                                return o2.sort - o1.sort;
                            }
                        });
                    }
                    view.showDeviceList(idleSort, roomType, gameType, list);
                }
            }
        });
    }

    /**
     * 按 roomGroup 合并机台，并按 sort 倒序排列
     */
    private List<DeviceLitBean> spliceDevices(boolean idleSort, List<DeviceLitBean> list) {
        List<DeviceLitBean> spliceList = new ArrayList<>();
        for (DeviceLitBean deviceLitBean : list) {
            if (spliceList.size() == 0) {
                // Each new group's entry is first fed itself, so its own data goes through
                // setSpliceData just as later members' data does.
                deviceLitBean.setSpliceData(deviceLitBean);
                spliceList.add(deviceLitBean);
            } else {
                int index = -1;
                // Linear search over the groups found so far, so merging is quadratic in the
                // number of groups; the first match wins, and groups are compared with == on
                // roomGroup.
                for (int i = 0; i < spliceList.size(); i++) {
                    if (deviceLitBean.roomGroup == spliceList.get(i).roomGroup) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    deviceLitBean.setSpliceData(deviceLitBean);
                    spliceList.add(deviceLitBean);
                } else {
                    spliceList.get(index).setSpliceData(deviceLitBean);
                }
            }
        }
        // Room setters and the inRoom total run only after merging, so they see each group's
        // combined data rather than a single device's.
        for (DeviceLitBean deviceLitBean : spliceList) {
            deviceLitBean.setNpRoom();
            deviceLitBean.setPlayRoom();
            deviceLitBean.setLevelRoomData();
            if (idleSort) {
                deviceLitBean.setIdleSort(true);
            }
            if (!TextUtils.isEmpty(deviceLitBean.inRoom) && !TextUtils.isEmpty(deviceLitBean.mTotalPlayNum)) {
                deviceLitBean.inRoom = DecimalMath.addTruncated(deviceLitBean.inRoom, deviceLitBean.mTotalPlayNum, 0);
            } else if (TextUtils.isEmpty(deviceLitBean.inRoom) && !TextUtils.isEmpty(deviceLitBean.mTotalPlayNum)) {
                deviceLitBean.inRoom = deviceLitBean.mTotalPlayNum;
            }
        }
        // The merged list is returned sorted by sort descending, the same order the non-merged
        // path uses.
        Collections.sort(spliceList, new Comparator<DeviceLitBean>() {
            @Override
            public int compare(DeviceLitBean o1, DeviceLitBean o2) {
                return o2.sort - o1.sort;
            }
        });
        return spliceList;
    }

    @Override
    public void loadContinueDevice() {
        subscribeResult(HttpManager.getApi().gameKp(AppConstants.GAME_API_URL + "game/user/v1/mac/continue"), new HttpSubscriber<DeviceLitBean>() {
            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.showDeviceTip(null);
            }

            @Override
            public void _onNext(DeviceLitBean deviceLitBean) {
                super._onNext(deviceLitBean);
                // A device counts only if it carries a non-empty gameMac; otherwise the tip is
                // cleared with null, as on error.
                if (deviceLitBean != null && !TextUtils.isEmpty(deviceLitBean.gameMac)) {
                    view.showDeviceTip(deviceLitBean);
                } else {
                    view.showDeviceTip(null);
                }
            }
        });
    }

    @Override
    public void getVipInfo() {
        // Logged-out users get null without a request.
        if (!App.getAppConfig().isLogin()) {
            view.showVipInfo(null);
            return;
        }
        subscribeResult(HttpManager.getApi().getVipInfo(), new HttpSubscriber<VipInfoBean>() {
            @Override

            public void _onNext(VipInfoBean vipInfoBean) {
                super._onNext(vipInfoBean);
                // The change check against the configured grade is made before saveLevelData runs,
                // so anything that call changes does not affect it.
                boolean isNeed = false;
                if (vipInfoBean != null) {
                    if (!TextUtils.isEmpty(vipInfoBean.grade) && !TextUtils.equals(vipInfoBean.grade, App.getAppConfig().grade)) {
                        isNeed = true;
                    }
                    vipInfoBean.saveLevelData();
                    if (isNeed) {
                        // The icon is looked up by resource name "cp_v" plus the grade, and the
                        // label is padded to two digits: grade "7" gives "Lv07", "12" gives
                        // "Lv12". A grade that parseIntOrDefault cannot read counts as 0 and gets
                        // the "Lv0" prefix.
                        int mLvIcon = AppUtils.getResourceId(App.getInstance(), "cp_v" + vipInfoBean.grade);
                        String mLv = DecimalMath.parseIntOrDefault(vipInfoBean.grade, 0) >= 10 ? "Lv" + vipInfoBean.grade : "Lv0" + vipInfoBean.grade;
                        // The event is only posted when the grade is non-empty and differs from
                        // the configured one, so an unchanged grade posts nothing while the view
                        // is still updated below.
                        EventBus.getDefault().post(new CodeMessage(4, mLvIcon, mLv));
                    }
                }
                view.showVipInfo(vipInfoBean);
            }
        });
    }

    @Override
    public void getEliteRankList(final int type, final String groupId) {
        subscribeResult(HttpManager.getApi().getEliteRankList(type, groupId), new HttpSubscriber<List<LiveRankBean>>() {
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
            public void _onNext(List<LiveRankBean> list) {
                super._onNext(list);
                view.hideLoading();
                // Ranks are assigned from list position, 1-based: the fourth entry gets rankIndex
                // 4 and tip "04", the tenth gets "10". The grade icon and two-digit label follow
                // the same rule as getVipInfo, and score is passed through
                // DecimalMath.trimTrailingZeros.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        LiveRankBean rank = list.get(i);
                        rank.rankIndex = i + 1;
                        rank.mNumTip = rank.rankIndex < 10 ? "0" + rank.rankIndex : String.valueOf(rank.rankIndex);
                        rank.mLvIcon = AppUtils.getResourceId(App.getInstance(), "cp_v" + rank.grade);
                        rank.mLv = rank.grade >= 10 ? "Lv" + rank.grade : "Lv0" + rank.grade;
                        rank.score = DecimalMath.trimTrailingZeros(rank.score);
                    }
                }
                // groupId is passed back with the list so the view can tell which group the result
                // belongs to; a null list is forwarded as is.
                view.showLiveRank(groupId, list);
            }
        });
    }

    @Override
    public void signIn() {
        subscribeResult(HttpManager.getApi().getGameSign(AppConstants.GAME_API_URL + "game/user/v1/user/sign"), new HttpSubscriber<String>() {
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

            // On success the server's reply string is shown as the toast.
            @Override
            public void _onNext(String msg) {
                super._onNext(msg);
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    @Override
    public void enterLive() {
        subscribeResult(HttpManager.getApi().getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score"), new HttpSubscriber<GameScoreCoinBean>() {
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

            // The score fetch only gates entry: setSpLevel runs on the bean, then loadLiveInfo
            // makes the next request and hides the loading shown here.
            @Override
            public void _onNext(GameScoreCoinBean bean) {
                super._onNext(bean);
                bean.setSpLevel();
                loadLiveInfo();
            }
        });
    }

    /**
     * Same request as loadTeenagerState but with loading and error toasts; a null body is read as
     * false.
     */
    @Override
    public void loadTeenagerMode() {
        subscribeResult(HttpManager.getApi().getTeenagersState(), new HttpSubscriber<Boolean>() {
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

            public void _onNext(Boolean objBean) {
                super._onNext(objBean);
                view.hideLoading();
                view.setTeenagerMode(objBean != null ? objBean : false);
            }
        });
    }

    @Override
    public void loadActivityBanners() {
        subscribeResult(HttpManager.getApi().getShBanner(App.getAppConfig().isAndroid ? 1 : 2), new HttpSubscriber<List<BannerBean>>() {
            @Override
            public void _onNext(List<BannerBean> list) {
                super._onNext(list);
                view.showSideBanners(list);
            }
        });
    }

    @Override
    public void loadHotUsers() {
        subscribeResult(HttpManager.getApi().getGameUserHot(AppConstants.GAME_API_URL + "game/user/v1/hot/play/list"), new HttpSubscriber<List<DeviceUserBean>>() {
            @Override

            public void _onNext(List<DeviceUserBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    // An empty showShield keeps every user; a non-empty one keeps only users whose
                    // gameType followed by a comma occurs in it, so "1,3," keeps game types 1 and
                    // 3.
                    if (TextUtils.isEmpty(App.getAppConfig().showShield)) {
                        for (DeviceUserBean deviceUserBean : list) {
                            deviceUserBean.mHeadWear = App.getAppConfig().getHeadWear(deviceUserBean.userId);
                            // An empty praiseNum shows as "0" and a value DecimalMath.isGreater
                            // reports above "999" shows as "999+": "1200" becomes "999+", while
                            // "999" itself is kept.
                            if (TextUtils.isEmpty(deviceUserBean.praiseNum)) {
                                deviceUserBean.praiseNum = "0";
                            } else if (DecimalMath.isGreater(deviceUserBean.praiseNum, "999")) {
                                deviceUserBean.praiseNum = "999+";
                            }
                        }
                    } else {
                        // The iterator's remove is needed because entries are dropped while the
                        // list is walked; removing through the list itself would fail the loop.
                        Iterator<DeviceUserBean> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            DeviceUserBean deviceUserBean = iterator.next();
                            //保留部分机台
                            if (!App.getAppConfig().showShield.contains(deviceUserBean.gameType + ",")) {
                                iterator.remove();
                            } else {
                                if (TextUtils.isEmpty(deviceUserBean.praiseNum)) {
                                    deviceUserBean.praiseNum = "0";
                                } else if (DecimalMath.isGreater(deviceUserBean.praiseNum, "999")) {
                                    deviceUserBean.praiseNum = "999+";
                                }
                                deviceUserBean.mHeadWear = App.getAppConfig().getHeadWear(deviceUserBean.userId);
                            }
                        }
                    }
                    // The order is shuffled only when more than two users remain, so one or two
                    // users keep the server order.
                    if (list.size() > 2) {
                        Collections.shuffle(list);
                    }
                }
                view.showUserList(list);
            }
        });
    }

    @Override
    public void loadGameLimit() {
        subscribeResult(HttpManager.getApi().getLimitationGame(), new HttpSubscriber<GameLimitationBean>() {
            @Override

            public void _onNext(GameLimitationBean limitationBean) {
                super._onNext(limitationBean);
                // init() runs before the comparison, and a limitation whose mEndTime is at or
                // before sysTime is sent as null: mEndTime 1000 with sysTime 1000 counts as ended.
                if (limitationBean != null) {
                    limitationBean.init();
                    view.showGameLimit(limitationBean.mEndTime <= limitationBean.sysTime ? null : limitationBean);
                } else {
                    view.showGameLimit(null);
                }
            }
        });
    }

    @Override
    public void loadTeenagerState(boolean first) {
        // Silent version of the teenager check: no loading, no error handling here, and first is
        // passed back so the view knows which call this answers.
        subscribeResult(HttpManager.getApi().getTeenagersState(), new HttpSubscriber<Boolean>() {
            @Override

            public void _onNext(Boolean objBean) {
                super._onNext(objBean);
                view.onTeenagerResult(first, objBean != null ? objBean : false);
            }
        });
    }

    @Override
    public void loadPublicTeams() {
        subscribeResult(HttpManager.getApi().getTeamPublicList(AppConstants.GAME_API_URL + "game/user/v1/public/team"), new HttpSubscriber<List<TeamPublicBean>>() {
            @Override

            public void _onNext(List<TeamPublicBean> list) {
                super._onNext(list);
                view.showTeams(list);
            }
        });
    }

    @Override
    public void loadDeviceRank(final boolean idleSort, final int roomType, final int gameType, final List<DeviceLitBean> devices) {
        // Builds a comma-joined list of roomGroup values, such as groups 5 and 7 giving "5,7"; the
        // second argument to getDzRank is a fixed value.
        StringBuilder gameMacs = new StringBuilder();
        for (DeviceLitBean deviceLitBean : devices) {
            if (gameMacs.length() > 0) {
                gameMacs.append(",");
            }
            gameMacs.append(deviceLitBean.roomGroup);
        }
        subscribeResult(HttpManager.getApi().getDzRank(gameMacs.toString(), 7), new HttpSubscriber<List<GameDzRankBase>>() {
            @Override

            public void _onError(String msg, int code) {
                // A failed rank request still shows the devices, only without rank data.
                super._onError(msg, code);
                view.showDeviceList(idleSort, roomType, gameType, devices);
            }

            @Override
            public void _onNext(List<GameDzRankBase> bean) {
                super._onNext(bean);
                // Each device gets the rank list whose gameRoom matches its roomGroup as a string,
                // or null when none matches; an empty or null response leaves devices untouched.
                if (bean != null && bean.size() > 0) {
                    for (DeviceLitBean device : devices) {
                        device.mDzRankList = findDzRankList(String.valueOf(device.roomGroup), bean);
                    }
                }
                view.showDeviceList(idleSort, roomType, gameType, devices);
            }
        });
    }

    /**
     * Returns the first entry's rankList whose gameRoom equals roomGroup, or null when there is no
     * match; TextUtils.equals keeps a null gameRoom from throwing.
     */
    private List<GameDzRankBean> findDzRankList(String roomGroup, List<GameDzRankBase> list) {
        for (GameDzRankBase rankBase : list) {
            if (TextUtils.equals(roomGroup, rankBase.gameRoom)) {
                return rankBase.rankList;
            }
        }
        return null;
    }

    @Override
    public void loadSecondBanners() {
        // Same request as loadTopBanners with a different banner group, shown in the second banner
        // slot.
        subscribeResult(HttpManager.getApi().getBanner(9, App.getAppConfig().isAndroid ? 1 : 2), new HttpSubscriber<List<BannerBean>>() {
            @Override
            public void _onNext(List<BannerBean> list) {
                super._onNext(list);
                view.showBannersSecond(list);
            }
        });
    }

    @Override
    public void loadLimitation(final boolean isRefresh) {
        // Logged-out users get null with the isRefresh flag kept, and no request is sent.
        if (!App.getAppConfig().isLogin()) {
            view.onLimitationLoaded(isRefresh, null);
            return;
        }
        subscribeResult(HttpManager.getApi().getLimitationGame(), new HttpSubscriber<GameLimitationBean>() {
            @Override

            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.onLimitationLoaded(isRefresh, null);
            }

            @Override

            public void _onNext(GameLimitationBean limitationBean) {
                super._onNext(limitationBean);
                if (limitationBean != null) {
                    limitationBean.init();
                    // Same rule as loadGameLimit: an ended limitation or a missing response reaches
                    // the view as null.
                    view.onLimitationLoaded(isRefresh, limitationBean.mEndTime <= limitationBean.sysTime ? null : limitationBean);
                } else {
                    view.onLimitationLoaded(isRefresh, null);
                }
            }
        });
    }

    @Override
    public void loadFirstDeposit(boolean popup) {
        // The popup flag is not sent to the server; it is only handed back with the bean so the
        // view knows how to present it, and a null bean is passed through.
        subscribeResult(HttpManager.getApi().getFirstDeposit(), new HttpSubscriber<FirstDepositBean>() {
            @Override

            public void _onNext(FirstDepositBean bean) {
                super._onNext(bean);
                view.showFirstDeposit(popup, bean);
            }
        });
    }

    @Override
    public void loadGxList(final List<GameGxBean> gxList) {
        subscribeResult(HttpManager.getApi().getGxGame(), new HttpSubscriber<List<GameGxBean>>() {
            @Override
            public void _onNext(List<GameGxBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    // Each new entry carries over mAnim from a matching old entry, so records
                    // already shown keep their animation state and new ones start at false.
                    if (gxList != null && gxList.size() > 0) {
                        for (GameGxBean gx : list) {
                            gx.mAnim = findAnimState(gx, gxList);
                        }
                    }
                    view.showGx(list);
                }
            }
        });
    }

    /**
     * 在旧列表中查找相同记录，沿用其动画状态
     */
    private boolean findAnimState(GameGxBean gx, List<GameGxBean> gxList) {
        if (!TextUtils.isEmpty(gx.userId) && !TextUtils.isEmpty(gx.gameType) && !TextUtils.isEmpty(gx.createTime) && !TextUtils.isEmpty(gx.goldName)) {
            for (GameGxBean oldGx : gxList) {
                if (TextUtils.equals(gx.userId, oldGx.userId) && TextUtils.equals(gx.gameType, oldGx.gameType) && TextUtils.equals(gx.createTime, oldGx.createTime) && TextUtils.equals(gx.goldName, oldGx.goldName)) {
                    return oldGx.mAnim;
                }
            }
        }
        return false;
    }

    @Override
    public void getCodeExchange() {
        subscribeResult(HttpManager.getApi().getCodeExchange(), new HttpSubscriber<List<CodeBean>>() {
            @Override

            public void _onNext(List<CodeBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    // Both timestamps are taken once before the loop, so every code in the list is
                    // prepared against the same pair of times; a null or empty list is still
                    // passed to the view.
                    long mLCExpression = System.currentTimeMillis();
                    long mFBExpression = System.currentTimeMillis();
                    for (CodeBean code : list) {
                        code.initCodeBean(mLCExpression);
                        code.changeCodeBean(mFBExpression);
                    }
                }
                view.showCodeList(list);
            }
        });
    }

    @Override
    public void checkRealName() {
        // The argument is sent as given; the Boolean answer, which may be null, goes straight to
        // the real-name dialog.
        subscribeResult(HttpManager.getApi().gameRz("0"), new HttpSubscriber<Boolean>() {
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

            public void _onNext(Boolean objBean) {
                super._onNext(objBean);
                view.hideLoading();
                view.showRealNameDialog(objBean);
            }
        });
    }
}
