/*
 * Pairs the presenter requests for the user tab screen with the view callbacks that receive their
 * results. loadTabs feeds showTabs, loadTeenagersState feeds showTeenagersState and loadGameScore
 * feeds showGameScore. The three user-rz loads feed showRzDetail, showRzStatus and showRzVerify.
 */
package com.selrivel.mwbox.ui.user.main;

import com.selrivel.mwbox.bean.game.GameScoreCoinV3Bean;
import com.selrivel.mwbox.bean.me.MeTabBean;
import com.selrivel.mwbox.bean.me.UserRzInfoBen;

import java.util.List;

import mvp.base.BaseView;

public class UserTabContract {

    public interface Presenter {

        void loadUserRzInfo();

        void loadTeenagersState();

        void loadTabs();

        void refreshRzInfo();

        void loadGameScore();

        void loadRzStatus();
    }

    public interface View extends BaseView {


        void showTeenagersState(boolean isOpen);

        void showTabs(List<MeTabBean> list);

        void showRzStatus(UserRzInfoBen bean);

        void showGameScore(GameScoreCoinV3Bean bean);

        void showRzDetail(UserRzInfoBen bean);

        void showRzVerify(UserRzInfoBen bean);
    }

}
