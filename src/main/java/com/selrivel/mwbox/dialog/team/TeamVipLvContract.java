/*
 * Pairs the view and presenter sides of loading the VIP and level options. The presenter fetches
 * both lists and hands them to the view, passing isShowLoading through so the view knows whether
 * the load was user-visible.
 */
package com.selrivel.mwbox.dialog.team;

import com.selrivel.mwbox.bean.game.TeamVipLvWheel;

import java.util.List;

import mvp.base.BaseView;

public class TeamVipLvContract {

    public interface View2 extends BaseView {

        void showTeamVipLv(boolean isShowLoading, List<TeamVipLvWheel> vipLvs, List<TeamVipLvWheel> lvlist);
    }

    public interface Presenter {

        void loadTeamVipLv(boolean isShowLoading);
    }
}
