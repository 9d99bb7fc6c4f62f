/*
 * Fetches the challenge ranking for a type string and passes it to the view. Names that have a
 * reward get " +" appended, and the result is reported as type "1" or "2". Both branches send the
 * same request and differ only in the type they report back. Loading and error toasts appear only
 * when showProgress is true, while hideLoading runs after every error or result.
 */
package com.selrivel.mwbox.dialog.challenge.rank;

import android.text.TextUtils;

import com.selrivel.mwbox.bean.game.ChallengeRankBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

import mvp.base.BasePresenter;

/**
 * 排行榜Presenter
 */

public class RankPresenter extends BasePresenter<RankContract.RankView> implements RankContract.RankLoader {
    @Override
    public void loadRank(boolean showProgress, String type) {
        //本周排行
        if (TextUtils.equals("1", type)) {
            subscribeResult(HttpManager.getApi().getChallengeRank(type), new HttpSubscriber<List<ChallengeRankBean>>() {
                @Override
                public void _onError(String msg, int code) {
                    super._onError(msg, code);
                    view.hideLoading();
                    // Quiet reloads skip the toast, but hideLoading still runs.
                    if (showProgress) {
                        view.showToast(msg);
                    }
                }

                @Override
                public void _onStart() {
                    super._onStart();
                    if (showProgress) {
                        view.showLoading();
                    }
                }

                @Override
                public void _onNext(List<ChallengeRankBean> rankBeans) {
                    super._onNext(rankBeans);
                    view.hideLoading();
                    // Appends " +" to each non-empty rewardName, so "Coins" becomes "Coins +". The
                    // beans are changed in place, so each response is decorated only once.
                    if (rankBeans != null && rankBeans.size() > 0) {
                        for (ChallengeRankBean bean : rankBeans) {
                            if (!TextUtils.isEmpty(bean.rewardName)) {
                                bean.rewardName = String.format("%s +", bean.rewardName);
                            }
                        }
                    }
                    // Called even when the list is null or empty, so the tab is still refreshed.
                    view.showRank("1", rankBeans);
                }
            });


        }
        //上周排行
        else {
            // Any type other than "1" is requested as given but reported as "2" below. For
            // example, type "3" would request "3" and fill the second tab.
            subscribeResult(HttpManager.getApi().getChallengeRank(type), new HttpSubscriber<List<ChallengeRankBean>>() {
                @Override
                public void _onError(String msg, int code) {
                    super._onError(msg, code);
                    view.hideLoading();
                    if (showProgress) {
                        view.showToast(msg);
                    }
                }

                @Override
                public void _onStart() {
                    super._onStart();
                    if (showProgress) {
                        view.showLoading();
                    }
                }

                @Override
                public void _onNext(List<ChallengeRankBean> rankBeans) {
                    super._onNext(rankBeans);
                    view.hideLoading();
                    if (rankBeans != null && rankBeans.size() > 0) {
                        for (ChallengeRankBean bean : rankBeans) {
                            if (!TextUtils.isEmpty(bean.rewardName)) {
                                bean.rewardName = String.format("%s +", bean.rewardName);
                            }
                        }
                    }
                    // Reported as "2" whatever type was requested.
                    view.showRank("2", rankBeans);
                }
            });
        }
    }
}
