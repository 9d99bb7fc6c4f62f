/*
 * Fetches the VIP ranks and the levels in one request and turns each into a TeamVipLvWheel id/name
 * entry for the view. isShowLoading decides whether a spinner and an error toast appear, and it is
 * passed on to showTeamVipLv. A response missing either list shows a toast and never reaches
 * showTeamVipLv.
 */
package com.selrivel.mwbox.dialog.team;

import com.selrivel.mwbox.bean.game.TeamLvBean;
import com.selrivel.mwbox.bean.game.TeamVipBean;
import com.selrivel.mwbox.bean.game.TeamVipLvBean;
import com.selrivel.mwbox.bean.game.TeamVipLvWheel;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

import mvp.base.BasePresenter;

public class TeamVipLvPresenter extends BasePresenter<TeamVipLvContract.View2> implements TeamVipLvContract.Presenter {

    @Override
    public void loadTeamVipLv(boolean isShowLoading) {
        subscribeResult(HttpManager.getApi().getTeamVipLv(), new HttpSubscriber<TeamVipLvBean>() {
            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                // hideLoading runs on every error, but the message is only shown for visible
                // loads.
                if (isShowLoading) view.showToast(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (isShowLoading) view.showLoading();
            }

            @Override
            public void _onNext(TeamVipLvBean data) {
                super._onNext(data);
                view.hideLoading();
                // Both lists must be non-empty. For example, three ranks with zero grades shows
                // the toast, drops the whole result, and leaves the view's old lists in place.
                if (data.getRankList() == null || data.getRankList().size() <= 0 || data.getGradeList() == null || data.getGradeList().size() <= 0) {
                    view.showToast("返回数据为空");
                    return;
                }
                List<TeamVipLvWheel> vips = new ArrayList<>();
                List<TeamVipLvWheel> lvs = new ArrayList<>();
                // Server order is kept, so wheel position N matches the Nth rank or grade.
                for (TeamVipBean vip : data.getRankList()) {
                    vips.add(new TeamVipLvWheel(vip.getRankId(), vip.getRankName()));
                }
                for (TeamLvBean lv : data.getGradeList()) {
                    lvs.add(new TeamVipLvWheel(lv.getGradeId(), lv.getGradeName()));
                }
                view.showTeamVipLv(isShowLoading, vips, lvs);
            }
        });
    }
}
