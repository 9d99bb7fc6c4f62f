/*
 * Declares the view and presenter interfaces for the moderation dialog. The presenter deletes a
 * post, rejects it with a reason, or loads preset reasons. It reports back through
 * onDeleteSuccess, onRejectSuccess or showRules, passing the action code and post id where
 * relevant.
 */
package com.selrivel.mwbox.dialog.community;

import java.util.List;

import mvp.base.BaseView;

public class CommunityVerifyContract {

    public interface VerifyView extends BaseView {
        /**
         * 成功
         */
        void onDeleteSuccess(int action, String postId);

        /**
         * 拒绝成功
         */
        void onRejectSuccess(int action, String postId, String reason);

        /**
         * 拒绝原因列表
         */
        void showRules(List<String> rules);
    }

    public interface VerifyPresenter {
        /**
         * 删除
         */
        void deletePost(String postId, String userId);

        /**
         * 拒绝
         */
        void rejectPost(String postId, String userId, String reason);

        /**
         * 加载拒绝原因
         */
        void loadRules();
    }
}
