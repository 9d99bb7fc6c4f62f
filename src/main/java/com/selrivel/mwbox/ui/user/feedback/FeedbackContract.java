/*
 * Declares the two sides of the feedback screen. One side is the view callbacks the presenter
 * calls when requests finish, and the other is the requests the activity triggers.
 */
package com.selrivel.mwbox.ui.user.feedback;

import mvp.base.BaseView;

import java.io.File;
import java.util.List;

/**
 * app反馈
 */
public class FeedbackContract {

    public interface View2 extends BaseView {
        void closePage();

        void showImages(List<String> list);
    }

    public interface Presenter {
        void feedback(String phone, String content, String imagePaths);

        void uploadFile(File file);
    }

}
