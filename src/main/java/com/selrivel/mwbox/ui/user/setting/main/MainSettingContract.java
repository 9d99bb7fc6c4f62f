/*
 * Declares the pair of interfaces that link the main settings screen to its presenter: avatar
 * upload, head-image update and logout.
 */
package com.selrivel.mwbox.ui.user.setting.main;

import java.io.File;

import mvp.base.BaseView;

public class MainSettingContract {
    public interface MainSettingView extends BaseView {
        void onHeadNameUpdated(String url);

        void onLogoutSucceeded();
    }

    public interface MainSettingPresenter {
        void uploadFile(File imageFile);
        void updateHeadName(String headImg);

        void outLogin();
    }
}
