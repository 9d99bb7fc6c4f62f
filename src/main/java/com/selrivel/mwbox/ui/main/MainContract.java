/*
 * Pairs the main view, which receives update results, with the presenter operations the screen can
 * request.
 */
package com.selrivel.mwbox.ui.main;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.base.UpdateAppBean;

public class MainContract {

    public interface MainView extends BaseView {

        void onUpdateResult(UpdateAppBean bean);

    }

    public interface MainPresenter {

        void reportStatistics();

        void checkUpdate();

        void requestVipLogin();
    }
}
