/*
 * Defines the two sides of the community feed screen: the presenter side starts network loads and
 * moderation requests, and the view side receives the results. Each presenter call answers through
 * one of the view callbacks; the view also gets loading and toast calls through BaseView.
 */
package com.selrivel.mwbox.ui.community.main;

import com.selrivel.mwbox.bean.community.CommunityBaseBean;
import com.selrivel.mwbox.bean.community.PraiseBean;

import java.util.List;

import mvp.base.BaseView;

public class CommunityContract {

    public interface CommunityPresenter {

        //点赞榜
        void loadPraiseRank();

        //帖子列表
        void loadCommunityList(int page);

        //用户点赞
        void getPraise(String communityId, String userId);

        //点赞用户列表
        void loadPraiseList(String communityId, int praisePage);

        //删除帖子
        void deleteCommunity(String communityId, String userId);

        //管理员——驳回帖子
        void refuseCommunity(String communityId, String userId, String coin);

        //管理员——通过帖子
        void passCommunity(String communityId, String userId);
    }

    /**
     * onOperateResult receives a numeric operation type, and the implementation branches on that
     * value.
     */
    public interface CommunityView extends BaseView {

        //展示点赞数
        void showPraiseRank(CommunityBaseBean data);

        //展示帖子列表
        void showCommunityList(int page, CommunityBaseBean data);

        //展示点赞用户列表
        void showPraiseList(String communityId, List<PraiseBean> data);

        //管理员操作后续结果
        void onOperateResult(int type, String communityId, String msg);

        //点赞成功后续结果
        void onPraised(String communityId, boolean loadEmpty);

    }

}
