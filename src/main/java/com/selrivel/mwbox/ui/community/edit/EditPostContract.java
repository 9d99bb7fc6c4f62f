/*
 * Post editor contract: the presenter uploads images and creates or updates posts, then reports
 * back through onImageSelected and onPostResult.
 */
package com.selrivel.mwbox.ui.community.edit;

import mvp.base.BaseView;

import java.io.File;

public class EditPostContract {
    public interface EditPostView extends BaseView {
        void onImageSelected(String fileUrl);

        void onPostResult(int type, String postId);
    }

    public interface EditPostPresenter {
        void uploadImage(File file);

        void getPublishPost(String content, String imageUrl);

        void updatePost(String postId, String ownerId, String content, String imageUrl);
    }
}
