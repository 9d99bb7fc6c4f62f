/*
 * Declares the web screen's contract: the presenter starts the update check and share-invite
 * request, and the view shows their results.
 */
package com.selrivel.mwbox.ui.web;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.base.UpdateAppBean;

public class WebContract {
    public interface View2 extends BaseView {
        void showUpdateDialog(UpdateAppBean updateAppBean);

        void showShare(String shareUrl, String shareImg, String shareCod);
    }

    public interface Presenter {
        void checkUpdate();

        void shareInvite(String shareUrl, String shareImg, String shareCod);
    }
}
