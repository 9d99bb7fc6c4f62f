/*
 * Runs the network calls for the community screen and sends each result to the attached view. List
 * and leaderboard loads use the same list endpoint with 7 items per page, and the type is 1 for
 * admins or 2 otherwise. Posts and praise entries are decorated for display before the view sees
 * them. Praise and moderation calls show loading on start, hide it on success or error, and show a
 * toast on error. On success they report back through onPraised or onOperateResult.
 */
package com.selrivel.mwbox.ui.community.main;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.community.CommunityBaseBean;
import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.bean.community.PraiseBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.List;

import mvp.base.BasePresenter;
import app.util2.DateUtils;

public class CommunityPresenterImpl extends BasePresenter<CommunityContract.CommunityView> implements CommunityContract.CommunityPresenter {

    @Override
    public void loadPraiseRank() {
        // Asks for page 1 only, since the leaderboard comes with the first page of the list.
        subscribeResult(HttpManager.getApi().getCommunityList(1, App.getAppConfig().isAdmin ? 1 : 2, 1, 7), new HttpSubscriber<CommunityBaseBean>() {
            @Override
            public void _onNext(CommunityBaseBean data) {
                super._onNext(data);
                // Each leaderboard entry gets its head-wear resource looked up by user id.
                if (data != null && data.praiseList != null && data.praiseList.size() > 0) {
                    for (PraiseBean item : data.praiseList) {
                        item.mHeadWear = App.getAppConfig().getHeadWear(item.userId);
                    }
                }
                // The view is called even when data is null, and showPraiseRank then hides the
                // leaderboard.
                view.showPraiseRank(data);
            }
        });
    }

    @Override
    public void loadCommunityList(int page) {
        // The requested page number is kept by the callback and echoed to showCommunityList, which
        // uses it to set the fragment's paging.
        subscribeResult(HttpManager.getApi().getCommunityList(1, App.getAppConfig().isAdmin ? 1 : 2, page, 7), new HttpSubscriber<CommunityBaseBean>() {
            @Override
            public void _onNext(CommunityBaseBean data) {
                super._onNext(data);
                // A null response is dropped, so the view gets no callback and its page stays as
                // it was.
                if (data != null) {
                    if (data.communityList != null && data.communityList.size() > 0) {
                        for (CommunityBean item : data.communityList) {
                            // Only a non-empty reason gets the prefix, so posts without one keep
                            // an empty cause.
                            if (!TextUtils.isEmpty(item.cause)) {//不为空，展示驳回原因
                                item.cause = String.format("驳回原因：%s", item.cause);
                            }
                            // A missing praise count is shown as "0".
                            item.praiseNum = TextUtils.isEmpty(item.praiseNum) ? "0" : item.praiseNum;
                            item.setPraiseName(0, item.detailList);

                            // The relative date is built from the gap between server time and
                            // creation time, together with the creation time.
                            item.mTime = String.format("%s发布", DateUtils.formatRelativeDate(item.sysTime - item.createTime, item.createTime));
                            item.mHeadWear = App.getAppConfig().getHeadWear(item.userId);
                            // The level icon is looked up by resource name, e.g. grade 3 gives
                            // "cp_v3".
                            item.mLvIcon = AppUtils.getResourceId(App.getInstance(), "cp_v" + item.grade);
                            // Levels are zero-padded to two digits: grade 5 gives "Lv05", and
                            // grade 12 gives "Lv12".
                            item.mLv = item.grade >= 10 ? "Lv" + item.grade : "Lv0" + item.grade;
                        }
                    }
                    view.showCommunityList(page, data);
                }
            }
        });
    }

    @Override
    public void getPraise(String communityId, String userId) {
        subscribeResult(HttpManager.getApi().getPraise(communityId, userId), new HttpSubscriber<JsonNull>() {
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
            public void _onNext(JsonNull data) {
                super._onNext(data);
                view.hideLoading();
                // loadEmpty is true here, so the fragment shows the praise notice dialog after
                // marking the post.
                view.onPraised(communityId, true);
            }
        });
    }

    @Override
    public void loadPraiseList(String communityId, int praisePage) {
        // Praising users load 5 per page.
        subscribeResult(HttpManager.getApi().getPraiseList(communityId, praisePage, 5), new HttpSubscriber<List<PraiseBean>>() {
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
            public void _onNext(List<PraiseBean> data) {
                super._onNext(data);
                view.hideLoading();
                view.showPraiseList(communityId, data);
            }
        });
    }

    @Override
    public void deleteCommunity(String communityId, String userId) {
        // Operation 2 is sent to the server and the same 2 is echoed to onOperateResult, which
        // removes the post.
        subscribeResult(HttpManager.getApi().getCommunityOperate(communityId, 2, userId, "", "", ""), new HttpSubscriber<JsonNull>() {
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
            public void _onNext(JsonNull data) {
                super._onNext(data);
                view.hideLoading();
                view.onOperateResult(2, communityId, "");
            }
        });
    }

    @Override
    public void refuseCommunity(String communityId, String userId, String coin) {
        // Operation 3 sends empty strings for the last three fields; on success the coin argument
        // goes to the view as the message.
        subscribeResult(HttpManager.getApi().getCommunityOperate(communityId, 3, userId, "", "", ""), new HttpSubscriber<JsonNull>() {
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
            public void _onNext(JsonNull data) {
                super._onNext(data);
                view.hideLoading();
                view.onOperateResult(3, communityId, coin);
            }
        });
    }

    @Override
    public void passCommunity(String communityId, String userId) {
        // Operation 5 marks the post as passed on success.
        subscribeResult(HttpManager.getApi().getCommunityOperate(communityId, 5, userId, "", "", ""), new HttpSubscriber<JsonNull>() {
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
            public void _onNext(JsonNull data) {
                super._onNext(data);
                view.hideLoading();
                view.onOperateResult(5, communityId, "");
            }
        });
    }

}
