/*
 * Pairs the view and presenter interfaces for the dialog that deletes a post or makes it visible.
 * The presenter reports success back through onOperateSuccess with an action code and the post id.
 */
package com.selrivel.mwbox.dialog.community;

import mvp.base.BaseView;

public class CommunityOperateContract {

    public interface OperateView extends BaseView {
        /**
         * 成功
         */
        void onOperateSuccess(int action, String postId);
    }

    public interface OperatePresenter {
        /**
         * 显示
         */
        void makeVisible(String postId, String userId);

        /**
         * 删除
         */
        void deletePost(String postId, String userId);
    }
}
