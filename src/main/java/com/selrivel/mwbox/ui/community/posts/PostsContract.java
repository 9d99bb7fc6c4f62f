/*
 * Declares the MVP contract for the community posts screen. The presenter side takes requests to
 * load post pages, praise, delete or block a post and page through a post's praise list. The view
 * side receives each result back.
 */
package com.selrivel.mwbox.ui.community.posts;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.community.CommunityBaseBean;
import com.selrivel.mwbox.bean.community.PraiseBean;

import java.util.List;

public class PostsContract {

    public interface CommunityPresenter {
        //加载帖子
        void loadPosts(int page);
        //点赞
        void getPraise(String communityId, String userId);
        //删除帖子
        void deletePost(String communityId, String userId);

        /**
         * The reason is not part of the request. The presenter hands it back to the view as the
         * success message.
         */
        void blockPost(String communityId, String userId, String reason);
        //加载点赞列表
        void loadPraiseList(String communityId, int page);
    }

    public interface CommunityView extends BaseView {
        //显示帖子列表
        void showPosts(int currentPage, CommunityBaseBean result);
        //点赞成功
        void onPraiseSuccess(String communityId);
        //操作成功
        void onOperateSuccess(int operate, String communityId, String msg);
        //显示赞列表
        void showPraiseList(String communityId, List<PraiseBean> praiseList);
    }
}
