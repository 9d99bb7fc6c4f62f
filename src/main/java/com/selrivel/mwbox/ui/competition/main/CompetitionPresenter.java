/*
 * Fetches competition data and reward lists for a tab identified by a string type, and passes each
 * result to the attached view. Each branch subscribes to the same API call through subscribeResult
 * with an HttpSubscriber. Its _onNext runs the base handler first, adjusts the data, then calls
 * the view with the original type so the view can tell which tab the result is for. Type "1" is
 * the only case that marks competition data as ladder info, and the only case whose reward list
 * gets per-rank tips from decorateRewards.
 */
package com.selrivel.mwbox.ui.competition.main;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.bean.competition.CompetitionBaseBean;
import com.selrivel.mwbox.bean.competition.CompetitionRewardBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

public class CompetitionPresenter extends BasePresenter<CompetitionContract.CompetitionView> implements CompetitionContract.CompetitionModel {
    @Override
    public void getCompetition(String type) {
        if (TextUtils.equals("1", type)) {
            subscribeResult(HttpManager.getApi().getCompetition(type), new HttpSubscriber<CompetitionBaseBean>() {
                @Override
                public void _onNext(CompetitionBaseBean competitionBean) {
                    super._onNext(competitionBean);
                    // A null body is dropped, so the view gets no callback for that request. For a
                    // non-null body, the ladder flag is set before the view receives the bean.
                    if (competitionBean != null) {
                        competitionBean.setLadderInfoData(true);
                        view.onCompetitionLoaded(type, competitionBean);
                    }
                }
            });
        } else if (TextUtils.equals("2", type)) {
            subscribeResult(HttpManager.getApi().getCompetition(type), new HttpSubscriber<CompetitionBaseBean>() {
                @Override
                public void _onNext(CompetitionBaseBean competitionBean) {
                    super._onNext(competitionBean);
                    if (competitionBean != null) {
                        // Types "2", "3" and "4" differ from "1" only in passing false here.
                        competitionBean.setLadderInfoData(false);
                        view.onCompetitionLoaded(type, competitionBean);
                    }
                }
            });
        } else if (TextUtils.equals("3", type)) {
            subscribeResult(HttpManager.getApi().getCompetition(type), new HttpSubscriber<CompetitionBaseBean>() {
                @Override
                public void _onNext(CompetitionBaseBean competitionBean) {
                    super._onNext(competitionBean);
                    if (competitionBean != null) {
                        competitionBean.setLadderInfoData(false);
                        view.onCompetitionLoaded(type, competitionBean);
                    }
                }
            });
        } else if (TextUtils.equals("4", type)) {
            subscribeResult(HttpManager.getApi().getCompetition(type), new HttpSubscriber<CompetitionBaseBean>() {
                @Override
                public void _onNext(CompetitionBaseBean competitionBean) {
                    super._onNext(competitionBean);
                    if (competitionBean != null) {
                        competitionBean.setLadderInfoData(false);
                        view.onCompetitionLoaded(type, competitionBean);
                    }
                }
            });
        }
    }

    @Override
    public void getCompetitionReward(String type) {
        // Only types "1" to "3" are handled; "4" or any other value makes no request. Unlike
        // getCompetition, the list is passed to the view even when it is null.
        if (TextUtils.equals("1", type)) {
            subscribeResult(HttpManager.getApi().getCompetitionReward(type), new HttpSubscriber<List<CompetitionRewardBean>>() {
                @Override
                public void _onNext(List<CompetitionRewardBean> competitionBean) {
                    super._onNext(competitionBean);
                    // Tips must be set before the view renders, so decorateRewards has to run
                    // before onRewardLoaded. Only type "1" gets them.
                    decorateRewards(competitionBean);
                    view.onRewardLoaded(type, competitionBean);
                }
            });
        } else if (TextUtils.equals("2", type)) {
            subscribeResult(HttpManager.getApi().getCompetitionReward(type), new HttpSubscriber<List<CompetitionRewardBean>>() {
                @Override
                public void _onNext(List<CompetitionRewardBean> competitionBean) {
                    super._onNext(competitionBean);
                    view.onRewardLoaded(type, competitionBean);
                }
            });
        } else if (TextUtils.equals("3", type)) {
            subscribeResult(HttpManager.getApi().getCompetitionReward(type), new HttpSubscriber<List<CompetitionRewardBean>>() {
                @Override
                public void _onNext(List<CompetitionRewardBean> competitionBean) {
                    super._onNext(competitionBean);
                    view.onRewardLoaded(type, competitionBean);
                }
            });
        }
    }

    //前三名奖励追加头像装饰提示
    private void decorateRewards(List<CompetitionRewardBean> competitionBean) {
        // Sets mTip on the first three entries by list position, so the server's order decides
        // which entry gets which tip. Returning at index 2 leaves every later entry untouched, and
        // a null or empty list is skipped. With only two entries, indexes 0 and 1 get a tip and
        // the loop simply ends.
        if (competitionBean != null && competitionBean.size() > 0) {
            for (int i = 0; i < competitionBean.size(); i++) {
                CompetitionRewardBean competitionRewardBean = competitionBean.get(i);
                if (i == 0) {
                    competitionRewardBean.mTip = "限定冠军头像装饰 +";
                } else if (i == 1) {
                    competitionRewardBean.mTip = "限定亚军头像装饰 +";
                } else if (i == 2) {
                    competitionRewardBean.mTip = "限定季军头像装饰 +";
                    return;
                }
            }
        }
    }
}
