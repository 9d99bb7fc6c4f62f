package com.selrivel.mwbox.ui.team.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.TeamBaseBean;
import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.bean.game.TeamPublicBean;
import com.selrivel.mwbox.ui.SocialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Joining a team that doesn't exist: a typed team number reports the server's message in the join
 * page's error label, a public-list join reports it as a toast, and the spinner is hidden again.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamPresenterTest {

    /** Records what the presenter shows. */
    static class View implements TeamContract.TeamView {
        String joinError;
        String toast;
        int spinner;

        @Override public void resetTeam() { }
        @Override public void reloadTeam() { }
        @Override public void setRefreshing(boolean refreshing) { }
        @Override public void showJoinError(String message) { joinError = message; }
        @Override public void showCardNum(String message) { }
        @Override public void showPublicTeams(List<? extends TeamPublicBean> list) { }
        @Override public void showTeam(TeamBean team) { }
        @Override public void showHomeBanners(List<? extends BannerBean> list) { }
        @Override public void showTopBanners(List<? extends BannerBean> list) { }
        @Override public void showBottomBanners(List<? extends BannerBean> list) { }
        @Override public void showTeamBase(TeamBaseBean base) { }
        @Override public void showDevice(DeviceLitBean device) { }
        @Override public void showLoading() { spinner++; }
        @Override public void hideLoading() { spinner--; }
        @Override public void showToast(int messageId) { }
        @Override public void showToast(String message) { toast = message; }
    }

    @Test
    public void joinErrorGoesToTheLabelOrAToast() {
        SocialServer.signIn("13800000002");
        View view = new View();
        TeamPresenter presenter = new TeamPresenter();
        presenter.attachView(view);

        presenter.checkTeam(0, "1", 0, "99999");
        SocialServer.await(() -> view.joinError != null);
        assertEquals("No such team", view.joinError);
        assertNull(view.toast);
        assertEquals(0, view.spinner);

        view.joinError = null;
        presenter.checkTeam(1, "1", 1, "99999");
        SocialServer.await(() -> view.toast != null);
        assertEquals("No such team", view.toast);
        assertNull(view.joinError);
        assertEquals(0, view.spinner);
    }
}
