/*
 * Fetches the day or week crystal ranking from one endpoint, told apart by a type argument, and
 * prepares it for display before handing it to the view. Each entry gets a zero-padded position,
 * level text and a level icon id; the response bean gets the current user's avatar and nickname
 * from preferences plus a position marker and a gap message. The user is found by matching the app
 * config user id against entry ids. Only the day load overrides start and error handling, showing
 * a loading indicator and error toast when asked to.
 */
package com.selrivel.mwbox.dialog.live.rank;

import android.text.TextUtils;

import app.common.AppConstants;
import mvp.base.BasePresenter;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.LiveRankBaseBean;
import com.selrivel.mwbox.bean.game.LiveRankBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;
import com.selrivel.mwbox.utils.AppUtils;

import app.util2.DecimalMath;
import app.util2.PreferenceUtils;

public class LiveRankPresenter extends BasePresenter<LiveRankContract.View2> implements LiveRankContract.Presenter {

    @Override
    public void loadDayRank(boolean showProgress) {
        // Both loads use this URL; the second argument is 1 for day and 2 for week.
        String url = AppConstants.GAME_BACKUP_URL + "live/user/v1/crystal/rank";
        subscribeResult(HttpManager.getApi().getLiveRankInfo(url, 1),
                new HttpSubscriber<LiveRankBaseBean>() {
                    @Override
                    public void _onError(String error, int code) {
                        // Loading is hidden on any error, but the message is shown only for a
                        // user-started refresh.
                        super._onError(error, code);
                        view.hideLoading();
                        if (showProgress) {
                            view.showToast(error);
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
                    public void _onNext(LiveRankBaseBean t) {
                        super._onNext(t);
                        view.hideLoading();
                        // An empty or missing list sends null, which hides the user header and
                        // clears the page.
                        if (t != null && t.rankList != null && t.rankList.size() > 0) {
                            LiveRankBean mBean = null;
                            int mIndex = -1;
                            // Find the current user's entry and format rank and level of each entry
                            boolean hasUser = !TextUtils.isEmpty(App.getAppConfig().userId);
                            {
                                // Without a user id nothing matches, so the user is treated as
                                // unranked; with duplicate ids the last match wins.
                                for (int i = 0; i < t.rankList.size(); i++) {
                                    LiveRankBean bean = t.rankList.get(i);
                                    if (hasUser && TextUtils.equals(App.getAppConfig().userId, bean.userId)) {
                                        mIndex = i;
                                    }
                                    // E.g. rankIndex 3 gives 03 and 15 gives 15.
                                    if (bean.rankIndex < 10) {
                                        bean.mNumTip = "0" + bean.rankIndex;
                                    } else {
                                        bean.mNumTip = String.valueOf(bean.rankIndex);
                                    }
                                    // The icon resource is looked up by name, e.g. grade 5 asks
                                    // for cp_v5.
                                    bean.mLvIcon = AppUtils.getResourceId(App.getInstance(), "cp_v" + bean.grade);
                                    // One-digit grades are padded: grade 5 gives Lv05, grade 12
                                    // gives Lv12.
                                    bean.mLv = (bean.grade >= 10 ? "Lv" : "Lv0") + bean.grade;
                                }
                            }
                            if (mIndex != -1) {
                                mBean = t.rankList.get(mIndex);
                            }
                            // Unranked users get + as their position marker and a gap message
                            // built from the last entry's score and the user's crystal, each empty
                            // value read as 0.
                            if (mBean == null) {
                                t.mNumTip = "+";
                                LiveRankBean bean = t.rankList.get(t.rankList.size() - 1);
                                t.mTip = String.format("距离榜单最后一名还差%s水晶", DecimalMath.subtractTruncated(TextUtils.isEmpty(bean.score) ? "0" : bean.score, TextUtils.isEmpty(t.crystal) ? "0" : t.crystal, 0));
                            } else {
                                // A ranked user shows no marker; the header's number comes from
                                // indexStr instead.
                                t.mNumTip = "";
                                if (mBean.rankIndex == 1) {
                                    t.mTip = "恭喜您当前处于榜单第一名";
                                } else {
                                    // Otherwise the gap is measured against the entry just before
                                    // the user's in the list; a result of exactly 0 switches to a
                                    // fixed near-miss message instead of a number.
                                    mBean = t.rankList.get(mIndex - 1);
                                    String tip = DecimalMath.subtractTruncated(TextUtils.isEmpty(mBean.score) ? "0" : mBean.score, TextUtils.isEmpty(t.crystal) ? "0" : t.crystal, 0);
                                    t.mTip = TextUtils.equals("0", tip) ? "距离上一名还差一点点咯..." : String.format("距离上一名还差%s水晶", tip);
                                }
                            }
                            // Avatar and nickname come from local preferences, not from the
                            // response.
                            t.userPic = PreferenceUtils.getString("user_key_userpic");
                            t.nickName = PreferenceUtils.getString("user_key_nickname");
                            // showProgress doubles as isRefresh, so a refresh opens the dialog
                            // while a tab-switch load only updates it.
                            view.showDayRank(showProgress, t);
                        } else {
                            view.showDayRank(showProgress, null);
                        }
                    }
                });
    }

    @Override
    public void loadWeekRank() {
        String url = AppConstants.GAME_BACKUP_URL + "live/user/v1/crystal/rank";
        // The week load does not override start or error handling, so it adds no loading indicator
        // or toast of its own; otherwise it prepares the bean exactly as the day load does.
        subscribeResult(HttpManager.getApi().getLiveRankInfo(url, 2),
                new HttpSubscriber<LiveRankBaseBean>() {
                    @Override
                    public void _onNext(LiveRankBaseBean t) {
                        super._onNext(t);
                        view.hideLoading();
                        if (t != null && t.rankList != null && t.rankList.size() > 0) {
                            LiveRankBean mBean = null;
                            int mIndex = -1;
                            // Find the current user's entry and format rank and level of each entry
                            boolean hasUser = !TextUtils.isEmpty(App.getAppConfig().userId);
                            {
                                for (int i = 0; i < t.rankList.size(); i++) {
                                    LiveRankBean bean = t.rankList.get(i);
                                    if (hasUser && TextUtils.equals(App.getAppConfig().userId, bean.userId)) {
                                        mIndex = i;
                                    }
                                    if (bean.rankIndex < 10) {
                                        bean.mNumTip = "0" + bean.rankIndex;
                                    } else {
                                        bean.mNumTip = String.valueOf(bean.rankIndex);
                                    }
                                    bean.mLvIcon = AppUtils.getResourceId(App.getInstance(), "cp_v" + bean.grade);
                                    bean.mLv = (bean.grade >= 10 ? "Lv" : "Lv0") + bean.grade;
                                }
                            }
                            if (mIndex != -1) {
                                mBean = t.rankList.get(mIndex);
                            }
                            if (mBean == null) {
                                t.mNumTip = "+";
                                LiveRankBean bean = t.rankList.get(t.rankList.size() - 1);
                                t.mTip = String.format("距离榜单最后一名还差%s水晶", DecimalMath.subtractTruncated(TextUtils.isEmpty(bean.score) ? "0" : bean.score, TextUtils.isEmpty(t.crystal) ? "0" : t.crystal, 0));
                            } else {
                                t.mNumTip = "";
                                if (mBean.rankIndex == 1) {
                                    t.mTip = "恭喜您当前处于榜单第一名";
                                } else {
                                    mBean = t.rankList.get(mIndex - 1);
                                    String tip = DecimalMath.subtractTruncated(TextUtils.isEmpty(mBean.score) ? "0" : mBean.score, TextUtils.isEmpty(t.crystal) ? "0" : t.crystal, 0);
                                    t.mTip = TextUtils.equals("0", tip) ? "距离上一名还差一点点咯..." : String.format("距离上一名还差%s水晶", tip);
                                }
                            }
                            t.userPic = PreferenceUtils.getString("user_key_userpic");
                            t.nickName = PreferenceUtils.getString("user_key_nickname");
                            // showWeekRank never opens the dialog, so this only updates a page
                            // that is already showing.
                            view.showWeekRank(t);
                        } else {
                            view.showWeekRank(null);
                        }
                    }
                });
    }
}
