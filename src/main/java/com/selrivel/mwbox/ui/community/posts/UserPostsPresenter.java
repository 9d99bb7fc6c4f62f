/*
 * Turns the activity's requests into HTTP calls through HttpManager and subscribeResult, then
 * reports the outcome to the attached view. A view must be attached first, since every callback
 * uses it. Post pages are prepared for display before they reach the view. Praise, delete, block
 * and praise-list calls share one shape: show loading on start, hide it and toast the error code
 * on failure, hide it and call back on success.
 */
package com.selrivel.mwbox.ui.community.posts;

import android.text.TextUtils;

import app.util2.DateUtils;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.community.CommunityBaseBean;
import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.bean.community.PraiseBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

import mvp.base.BasePresenter;

public class UserPostsPresenter extends BasePresenter<PostsContract.CommunityView> implements PostsContract.CommunityPresenter {
    @Override
    public void loadPosts(final int page) {
        // The second argument is 1 for admins and 2 otherwise. 7 is the page size that showPosts
        // compares against.
        subscribeResult(HttpManager.getApi().getCommunityList(2, App.getAppConfig().isAdmin ? 1 : 2,
                page, 7), new HttpSubscriber<CommunityBaseBean>() {
            @Override
            public void _onNext(CommunityBaseBean result) {
                super._onNext(result);
                if (result != null) {
                    if (result.communityList != null && result.communityList.size() > 0) {
                        for (CommunityBean bean : result.communityList) {
                            if (!TextUtils.isEmpty(bean.cause)) {
                                // A non-empty rejection cause gets the prefix "驳回原因：" ("rejection
                                // reason:").
                                bean.cause = String.format("驳回原因：%s", bean.cause);
                            }
                            // A missing or empty praise count is shown as "0".
                            bean.praiseNum = TextUtils.isEmpty(bean.praiseNum) ? "0" : bean.praiseNum;
                            bean.setPraiseName(0, bean.detailList);
                            // The relative time comes from the gap between server time and
                            // creation time, followed by "发布" ("posted").
                            bean.mTime = String.format("%s发布", DateUtils.formatRelativeDate(bean.sysTime - bean.createTime, bean.createTime));
                            bean.mHeadWear = App.getAppConfig().getHeadWear(bean.userId);
                        }
                    }
                    // Reached for any non-null result, even an empty list, so the view can turn
                    // load-more off. A null result skips the view entirely.
                    view.showPosts(page, result);
                }
            }
        });
    }

    @Override
    public void getPraise(String communityId, String userId) {
        subscribeResult(HttpManager.getApi().getPraise(communityId, userId), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String code, int flag) {
                super._onError(code, flag);
                view.hideLoading();
                // The error code string is itself the toast text.
                view.showToast(code);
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
                // communityId is the captured argument, so the view marks the same post that was
                // requested.
                view.onPraiseSuccess(communityId);
            }
        });
    }

    @Override
    public void deletePost(String communityId, String userId) {
        // Operate type 2 is the delete request. The three trailing fields are sent empty.
        subscribeResult(HttpManager.getApi().getCommunityOperate(communityId, 2, userId, "", "", ""), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String code, int flag) {
                super._onError(code, flag);
                view.hideLoading();
                view.showToast(code);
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
                view.onOperateSuccess(2, communityId, "");
            }
        });
    }

    @Override
    public void blockPost(String communityId, String userId, String reason) {
        // Operate type 3, with the trailing fields empty. The reason is only passed back to the
        // view on success as the notice message.
        subscribeResult(HttpManager.getApi().getCommunityOperate(communityId, 3, userId, "", "", ""), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String code, int flag) {
                super._onError(code, flag);
                view.hideLoading();
                view.showToast(code);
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
                view.onOperateSuccess(3, communityId, reason);
            }
        });
    }

    @Override
    public void loadPraiseList(String communityId, final int page) {
        // Requests praise entries five per page for the given page.
        subscribeResult(HttpManager.getApi().getPraiseList(communityId, page, 5), new HttpSubscriber<List<PraiseBean>>() {
            @Override
            public void _onError(String code, int flag) {
                super._onError(code, flag);
                view.hideLoading();
                view.showToast(code);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(List<PraiseBean> result) {
                super._onNext(result);
                view.hideLoading();
                view.showPraiseList(communityId, result);
            }
        });
    }
}
