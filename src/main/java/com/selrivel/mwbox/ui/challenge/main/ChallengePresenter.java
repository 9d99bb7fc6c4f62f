/*
 * Loads the challenge screen's data and runs the challenge start flow for the attached view.
 * getChallengeInfo fetches the challenge list and merges entries of the same game type into one
 * item that holds up to three score tiers. It then fills per-type defaults and rank messages,
 * optionally filters by the configured game types, and hands the result to showChallengeInfo.
 * requestGameScore and requestChallengeDevice run as a chain: the score call shows the loading
 * state, and its result's rankId feeds the device call, whose success or failure hides loading
 * again. loadBanners forwards the banner list unchanged.
 */
package com.selrivel.mwbox.ui.challenge.main;

import android.text.TextUtils;

import app.common.AppConstants;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.base.AutoBean;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.ChallengeBaseBean;
import com.selrivel.mwbox.bean.game.ChallengeBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import mvp.base.BasePresenter;
import app.util2.DateUtils;
import app.util2.DecimalMath;

public class ChallengePresenter extends BasePresenter<ChallengeContract.ChallengeView> implements ChallengeContract.Presenter {

    /**
     * First step of the start flow. The loading shown in _onStart is hidden only by an error here
     * or by either outcome of requestChallengeDevice, which shows no loading of its own.
     */
    @Override
    public void requestGameScore(ChallengeBean item) {
        String url = AppConstants.GAME_API_URL + "game/user/v1/score";
        subscribeResult(HttpManager.getApi().getGameScore(url), new HttpSubscriber<GameScoreCoinBean>() {

            @Override
            public void _onError(String message, int errorCode) {
                super._onError(message, errorCode);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(GameScoreCoinBean data) {
                super._onNext(data);
                data.setSpLevel();
                // Chains straight into the device request, so the loading indicator stays visible
                // across both calls.
                requestChallengeDevice(item, data.rankId);
            }
        });
    }

    @Override
    public void requestChallengeDevice(ChallengeBean item, int rankId) {
        String url = AppConstants.GAME_API_URL + "game/user/v1/dare/mac";
        // The last argument is 1 when the app config marks the platform as Android and 2
        // otherwise; loadBanners sends the same flag.
        subscribeResult(
                HttpManager.getApi().getChallengeDevice(url, item.gameType, item.getScore(), rankId, App.getAppConfig().isAndroid ? 1 : 2),
                new HttpSubscriber<DeviceLitBean>() {

                    @Override
                    public void _onError(String message, int errorCode) {
                        super._onError(message, errorCode);
                        view.hideLoading();
                        view.showToast(message);
                    }

                    @Override
                    public void _onNext(DeviceLitBean data) {
                        super._onNext(data);
                        view.hideLoading();
                        view.showDeviceDialog(data, item);
                    }
                });
    }

    /**
     * Only success is handled. A null body returns without calling the view, while a missing or
     * empty dareList still reaches showChallengeInfo, left as received.
     */
    @Override
    public void getChallengeInfo() {
        subscribeResult(HttpManager.getApi().getChallengeInfo(), new HttpSubscriber<ChallengeBaseBean>() {

            @Override
            public void _onNext(ChallengeBaseBean data) {
                super._onNext(data);
                if (data == null) return;
                data.init();
                if (data.dareList != null && data.dareList.size() > 0) {
                    // dataList ends with one item per gameType, in order of first appearance;
                    // later entries of the same type are folded into that item and not kept
                    // themselves.
                    List<ChallengeBean> dataList = new ArrayList<>();
                    for (ChallengeBean challengeBean : data.dareList) {
                        // mCoinList is set only when dareCoin holds a comma, e.g. "5,10,20"
                        // becomes a three-element list; a single value leaves mCoinList untouched.
                        if (!TextUtils.isEmpty(challengeBean.dareCoin) && challengeBean.dareCoin.contains(",")) {
                            challengeBean.mCoinList = Arrays.asList(challengeBean.dareCoin.split(","));
                        }
                        // The first entry of a game type seeds tier 3, the highest slot, with its
                        // own score, card, task, reward and coin list.
                        if (dataList.size() == 0) {
                            challengeBean.mScore3 = challengeBean.score;
                            challengeBean.mDareCard3 = challengeBean.dareCard;
                            challengeBean.mDareTask3 = challengeBean.dareTask;
                            challengeBean.mDareReward3 = challengeBean.dareReward;
                            challengeBean.mCoinList3 = challengeBean.mCoinList;
                            dataList.add(challengeBean);
                        } else {
                            ChallengeBean item = findSameGameType(dataList, challengeBean);
                            // No item of this type yet, so this entry seeds tier 3 the same way
                            // and becomes the type's item.
                            if (item == null) {
                                challengeBean.mScore3 = challengeBean.score;
                                challengeBean.mDareCard3 = challengeBean.dareCard;
                                challengeBean.mDareTask3 = challengeBean.dareTask;
                                challengeBean.mDareReward3 = challengeBean.dareReward;
                                challengeBean.mCoinList3 = challengeBean.mCoinList;
                                dataList.add(challengeBean);
                            } else {
                                // Empty tier scores and an empty incoming score are compared as
                                // "0".
                                String score1 = item.mScore1;
                                String score2 = item.mScore2;
                                String score3 = item.mScore3;
                                if (TextUtils.isEmpty(score1)) score1 = "0";
                                if (TextUtils.isEmpty(score2)) score2 = "0";
                                if (TextUtils.isEmpty(score3)) score3 = "0";
                                String newScore = TextUtils.isEmpty(challengeBean.score) ? "0" : challengeBean.score;
                                String newDareCard2 = item.mDareCard2;
                                String newDareCard3 = item.mDareCard3;
                                String dareCard = challengeBean.dareCard;
                                String newDareTask2 = item.mDareTask2;
                                String newDareTask3 = item.mDareTask3;
                                String dareTask = challengeBean.dareTask;
                                String newDareReward2 = item.mDareReward2;
                                String newDareReward3 = item.mDareReward3;
                                String dareReward = challengeBean.dareReward;
                                List<String> coin2 = item.mCoinList2;
                                List<String> coin3 = item.mCoinList3;
                                List<String> coin4 = challengeBean.mCoinList;
                                // Tiers stay in ascending score order from 1 to 3. Tracing scores
                                // 10, 30, 20 of one type: 10 seeds tier 3; 30 beats tier 3, so the
                                // tiers become 0, 10, 30; 20 beats tier 2 but not tier 3, giving
                                // 10, 20, 30. When tier 3 is beaten, every tier shifts down one
                                // and the old tier 1 is discarded.
                                if (DecimalMath.isGreater(newScore, score3)) {
                                    item.mScore3 = newScore;
                                    item.mScore2 = score3;
                                    item.mScore1 = score2;
                                    item.mDareCard3 = dareCard;
                                    item.mDareCard2 = newDareCard3;
                                    item.mDareCard1 = newDareCard2;
                                    item.mDareTask3 = dareTask;
                                    item.mDareTask2 = newDareTask3;
                                    item.mDareTask1 = newDareTask2;
                                    item.mDareReward3 = dareReward;
                                    item.mDareReward2 = newDareReward3;
                                    item.mDareReward1 = newDareReward2;
                                    item.mCoinList3 = coin4;
                                    item.mCoinList2 = coin3;
                                    item.mCoinList1 = coin2;
                                } else if (DecimalMath.isGreater(newScore, score2)) {
                                    item.mScore2 = newScore;
                                    item.mScore1 = score2;
                                    item.mDareCard2 = dareCard;
                                    item.mDareCard1 = newDareCard2;
                                    item.mDareTask2 = dareTask;
                                    item.mDareTask1 = newDareTask2;
                                    item.mDareReward2 = dareReward;
                                    item.mDareReward1 = newDareReward2;
                                    item.mCoinList2 = coin4;
                                    item.mCoinList1 = coin2;
                                } else {
                                    item.mScore1 = newScore;
                                    item.mDareCard1 = dareCard;
                                    item.mDareTask1 = dareTask;
                                    item.mDareReward1 = dareReward;
                                    item.mCoinList1 = coin4;
                                }
                            }
                        }
                    }
                    // Post-merge pass. For game types 1, 5 and 7, the task values of all three
                    // tiers are overwritten with a fixed per-type amount, and a fallback title is
                    // set only when gameDesc is empty. mDareTip holds the unit label. Other types
                    // keep their merged values.
                    for (ChallengeBean item : dataList) {
                        item.mItemIndex = 0;
                        if (item.gameType == 1) {
                            if (TextUtils.isEmpty(item.gameDesc)) {
                                item.gameDesc = "疯狂魔鬼城挑战赛";
                            }
                            item.mDareTask1 = "100000";
                            item.mDareTask2 = "100000";
                            item.mDareTask3 = "100000";
                            item.mDareTip = "火药";
                        } else if (item.gameType == 5) {
                            if (TextUtils.isEmpty(item.gameDesc)) {
                                item.gameDesc = "宝石爆爆乐挑战赛";
                            }
                            item.mDareTask1 = "10000";
                            item.mDareTask2 = "10000";
                            item.mDareTask3 = "10000";
                            item.mDareTip = "Credit";
                        } else if (item.gameType == 7) {
                            if (TextUtils.isEmpty(item.gameDesc)) {
                                item.gameDesc = "金币大战牛魔王挑战赛";
                            }
                            item.mDareTask1 = "1000";
                            item.mDareTask2 = "1000";
                            item.mDareTask3 = "1000";
                            item.mDareTip = "代币";
                        }
                        // Each item gets the rank entries whose macType matches its gameType; an
                        // existing mDareRankList is not rebuilt.
                        if (data.dareRankList != null && data.dareRankList.size() > 0) {
                            if (item.mDareRankList == null) {
                                item.mDareRankList = formatRankList(item.gameType, data.dareRankList);
                            }
                        }
                    }
                    // The server list is replaced by the merged list, so the filter below removes
                    // merged items.
                    data.dareList = dataList;

                    // 如果没有透传游戏类型 默认显示所有
                    if (!TextUtils.isEmpty(App.getAppConfig().showShield)) {
                        Iterator<ChallengeBean> iterator = data.dareList.iterator();
                        while (iterator.hasNext()) {
                            ChallengeBean item = iterator.next();
                            // Keeps only types whose id followed by a comma occurs in showShield:
                            // with "1,7," types 1 and 7 stay and 5 is dropped, while with "1,7"
                            // only type 1 stays.
                            if (!App.getAppConfig().showShield.contains(item.gameType + ",")) {
                                iterator.remove();
                            }
                        }
                    }

                }
                view.showChallengeInfo(data);
            }
        });
    }

    /**
     * Selects the rank beans of one game type and rewrites them in place for display: nickName
     * becomes the full message text and rewardCoin becomes the elapsed-time label. Merged items
     * have distinct game types, so each bean is rewritten at most once per getChallengeInfo call.
     */
    private List<AutoBean> formatRankList(int gameType, List<AutoBean> dataList) {
        List<AutoBean> result = new ArrayList<>();
        for (AutoBean rankBean : dataList) {
            if (rankBean.macType == gameType) {
                String nickName = rankBean.nickName;
                if (!TextUtils.isEmpty(nickName)) {
                    // Names longer than 7 characters are cut to their first 5 plus "..", so a
                    // 9-character name loses its last 4.
                    if (nickName.length() > 7) {
                        nickName = nickName.substring(0, 5) + "..";
                    }
                }
                // Must run before the next two lines, because the reward amount is copied into the
                // message before rewardCoin is overwritten.
                rankBean.nickName = String.format("%1s 挑战成功，获得%2s币", nickName, rankBean.rewardCoin);
                // Elapsed time is the bean's curTime minus its createTime.
                long time = rankBean.curTime - rankBean.createTime;
                rankBean.rewardCoin = DateUtils.formatRelativeTime(time);
                result.add(rankBean);
            }
        }
        return result;
    }

    /**
     * Linear scan that returns the first item with the same gameType, or null when none matches.
     */
    private ChallengeBean findSameGameType(List<ChallengeBean> dataList, ChallengeBean item) {
        for (ChallengeBean challengeBean : dataList) {
            if (item.gameType == challengeBean.gameType) {
                return challengeBean;
            }
        }
        return null;
    }

    @Override
    public void loadBanners() {
        // Only success is handled, and the list goes to the view as received.
        subscribeResult(HttpManager.getApi().getBanner(10, App.getAppConfig().isAndroid ? 1 : 2), new HttpSubscriber<List<BannerBean>>() {
            @Override
            public void _onNext(List<BannerBean> data) {
                super._onNext(data);
                view.showBanners(data);
            }
        });
    }
}
