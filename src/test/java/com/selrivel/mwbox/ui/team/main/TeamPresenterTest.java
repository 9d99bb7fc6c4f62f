/*
 * Runs TeamPresenter against the running test server through a recording fake view, and asserts on
 * what the presenter pushes into that view. The login helper signs a phone in and stores its token
 * and userId in the app config, and the tests switch phones with it before each presenter or
 * HttpApi call. The team helper forms a two-member public team and then switches back to the
 * captain. The poll helper sends one updateTeam and waits for its fresh TeamBaseBean. The tests
 * cover how join errors are reported, a full team played through to opening its award box, and
 * kicking a member and then leaving.
 */
package com.selrivel.mwbox.ui.team.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.common.AppConstants;

import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.TeamBaseBean;
import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.bean.game.TeamPublicBean;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.TeamAwardBean;
import com.selrivel.mwbox.bean.me.LoginUserBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.ui.team.award.TeamAwardContract;
import com.selrivel.mwbox.ui.team.award.TeamAwardPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import server.AppServer;

/**
 * Joining a team that doesn't exist: a typed team number reports the server's message in the join
 * page's error label, a public-list join reports it as a toast, and the spinner is hidden again.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamPresenterTest {

    /** Records what the presenter shows. */
    static class View implements TeamContract.TeamView {
        /**
         * Stays null until showJoinError runs; the first test clears it between its two checkTeam
         * calls so each call's effect is seen separately.
         */
        String joinError;
        String toast;
        /**
         * showLoading adds one to spinner and hideLoading takes one away, so 0 after a call means
         * every show was matched by a hide; resets counts resetTeam calls, and the leave test
         * waits for it to reach 1.
         */
        int spinner, resets;
        TeamBean team;
        TeamBaseBean base;
        DeviceLitBean device;
        /**
         * Boxed so that null means setRefreshing was never called; the full-team test waits for
         * FALSE, a refresh that has been switched off.
         */
        Boolean refreshing;

        @Override public void resetTeam() { resets++; }
        @Override public void reloadTeam() { }
        @Override public void setRefreshing(boolean refreshing) { this.refreshing = refreshing; }
        @Override public void showJoinError(String message) { joinError = message; }
        @Override public void showCardNum(String message) { }
        @Override public void showPublicTeams(List<? extends TeamPublicBean> list) { }
        @Override public void showTeam(TeamBean team) { this.team = team; }
        @Override public void showHomeBanners(List<? extends BannerBean> list) { }
        @Override public void showTopBanners(List<? extends BannerBean> list) { }
        @Override public void showBottomBanners(List<? extends BannerBean> list) { }
        @Override public void showTeamBase(TeamBaseBean base) { this.base = base; }
        @Override public void showDevice(DeviceLitBean device) { this.device = device; }
        @Override public void showLoading() { spinner++; }
        @Override public void hideLoading() { spinner--; }
        @Override public void showToast(int messageId) { }
        @Override public void showToast(String message) { toast = message; }
    }

    @Test
    public void joinErrorGoesToTheLabelOrAToast() {
        // The returned HttpApi is not needed here; only the signed-in user matters for the
        // presenter's calls.
        SocialServer.signIn("13800000002");
        View view = new View();
        TeamPresenter presenter = new TeamPresenter();
        presenter.attachView(view);

        // The first and third arguments differ between the two calls: with 0 the server's message
        // goes to the join label, and with 1 (below) it goes to a toast, as the asserts check.
        presenter.checkTeam(0, "1", 0, "99999");
        SocialServer.await(() -> view.joinError != null);
        assertEquals("No such team", view.joinError);
        assertNull(view.toast);
        // Even on a failed join the spinner must end balanced, for example one show and one hide
        // give 1 - 1 = 0.
        assertEquals(0, view.spinner);

        // Cleared so that assertNull below proves the toast path did not also write the label.
        view.joinError = null;
        presenter.checkTeam(1, "1", 1, "99999");
        SocialServer.await(() -> view.toast != null);
        assertEquals("No such team", view.toast);
        assertNull(view.joinError);
        assertEquals(0, view.spinner);
    }

    /** Signs the owner of phone in on the running server and makes them the app's user. */
    private static LoginUserBean login(HttpApi api, String phone) {
        // Requesting the SMS first gives AppServer.current().smsCode(phone) a code to hand back to
        // getPhoneLogin.
        api.sendSmsType(phone, 1).toBlocking().single();
        // toBlocking().single() blocks until the login observable emits its one result.
        LoginUserBean user = api.getPhoneLogin(phone, AppServer.current().smsCode(phone), "", "", "", "test", "test").toBlocking().single().data;
        // Later requests made by the presenter or by api act as the user whose token is stored
        // here.
        App.getAppConfig().token = user.token;
        App.getAppConfig().userId = user.userId;
        return user;
    }

    /** The captain (Ada) makes a public team of two for the Devil Town; Ben joins it by its number. */
    private static TeamPresenter team(View view, HttpApi api) {
        LoginUserBean ada = login(api, "13800000001");
        TeamPresenter presenter = new TeamPresenter();
        presenter.attachView(view);
        // The 2 matches the team size that the first poll asserts.
        presenter.createTeam("1", 1, "10", 2, "", "", "");
        // Later steps read teamNo, teamPublic and teamNumber from the bean passed to showTeam, so
        // this wait must come first.
        SocialServer.await(() -> view.team != null);
        login(api, "13800000002");
        // The second phone joins directly through HttpApi, using the team number the captain's
        // view received.
        api.joinTeam(AppConstants.GAME_API_URL + "game/user/v1/join/team", "1", 1, view.team.teamNo).toBlocking().single();
        // Switching back makes the returned presenter act for the captain.
        login(api, "13800000001");
        return presenter;
    }

    /** One poll of the team screen, as its 1 s loop sends it. */
    private static TeamBaseBean poll(View view, TeamPresenter presenter, int ultimate) {
        // Cleared so the await below ends on this poll's answer and not on an earlier one.
        view.base = null;
        // The two nulls and the ultimate value are passed straight through; the tests use 0, or 1
        // when checking the ultimate flag.
        presenter.updateTeam("1", view.team.teamPublic, view.team.teamNo, null, null, view.team.teamNumber, ultimate);
        SocialServer.await(() -> view.base != null);
        return view.base;
    }

    @Test
    public void aFullTeamStartsEachMemberOnAMachineAndItsRoundEarnsABox() throws Exception {
        HttpApi api = SocialServer.signIn("13800000001");
        View view = new View();
        TeamPresenter presenter = team(view, api);

        TeamBaseBean formed = poll(view, presenter, 0);
        // Right after forming, both the free and remove flags are true, and the team has 2
        // members.
        assertTrue(formed.getFreeFlag() && formed.getRemoveFlag());
        assertEquals(2, formed.getTeamSize());
        assertEquals("not started: the exit buttons stay enabled", "", formed.getTeamUserBean().groupKey);

        // Starts the full team; the await ends once the presenter turns refreshing off.
        presenter.joinTeam("1", "2", view.team.teamNo, "10", view.team.teamPublic);
        SocialServer.await(() -> Boolean.FALSE.equals(view.refreshing));
        // The confirmed device from this poll is the one bound and played on below.
        DeviceLitBean device = poll(view, presenter, 0).getTeamBeanConfirm(2);
        assertNotNull("every member is confirmed on a machine", device);
        assertFalse("Ben hasn't taken his machine yet", poll(view, presenter, 1).getUltimateFlag());
        login(api, "13800000002");
        // The second phone reports in through flushed/team; after switching back, the same
        // ultimate poll reports true where it was false above.
        api.getTeamUserInfo(AppConstants.GAME_API_URL + "game/user/v1/flushed/team", "1", view.team.teamPublic, view.team.teamNo, "", "", "2", 1)
                .toBlocking().single();
        login(api, "13800000001");
        assertTrue(poll(view, presenter, 1).getUltimateFlag());
        presenter.bindDevice(device);
        // Reference equality shows that showDevice received the same bean that was passed to
        // bindDevice.
        SocialServer.await(() -> view.device == device);

        // Playing one round on the bound machine yields the single unopened box checked below.
        SocialServer.playRound(device.gameMac);

        // One-element arrays let the anonymous view store results that the test reads afterwards,
        // because captured locals must be effectively final.
        List<TeamAwardBean>[] boxes = new List[1];
        String[] opened = new String[1];
        TeamAwardPresenter awards = new TeamAwardPresenter();
        awards.attachView(new TeamAwardContract.TeamAwardView() {
            @Override public void showAwardList(int page, List<TeamAwardBean> list) { boxes[0] = list; }
            // Both a successful open and an error toast write opened[0], so the await ends either
            // way, and the assert on "20" tells the two apart.
            @Override public void showAwardInfo(String boxId, String score, String extraScore) { opened[0] = score; }
            @Override public void showLoading() { }
            @Override public void hideLoading() { }
            @Override public void showToast(int messageId) { }
            @Override public void showToast(String message) { opened[0] = message; }
        });
        awards.loadAwardList(1);
        SocialServer.await(() -> boxes[0] != null);
        assertEquals(1, boxes[0].size());
        // Status 1 is the unopened state, as the assert message says.
        assertEquals("an unopened box", 1, boxes[0].get(0).getTeamStatus());
        assertEquals("50分", boxes[0].get(0).getScoreName());
        awards.receiveAward(boxes[0].get(0).getBoxId(), "");
        SocialServer.await(() -> opened[0] != null);
        assertEquals("20", opened[0]);
    }

    @Test
    public void theCaptainKicksAMemberAndLeavingResetsTheScreen() {
        HttpApi api = SocialServer.signIn("13800000001");
        View view = new View();
        TeamPresenter presenter = team(view, api);

        // The captain's applyJoin with 3 removes the member; the toast must match the server's
        // exact text, and the next poll shows the size dropping from 2 to 1.
        presenter.applyJoin("1", view.team.teamPublic, view.team.teamNo, 3, "10002");
        SocialServer.await(() -> view.toast != null);
        assertEquals("已成功踢出该队员", view.toast);
        assertEquals(1, poll(view, presenter, 0).getTeamSize());

        // The captain leaves; the view must reset exactly once with the spinner balanced, and a
        // later poll reports the free flag false.
        presenter.leaveTeam("1", view.team.teamPublic, view.team.teamNo, 1);
        SocialServer.await(() -> view.resets == 1);
        assertEquals(0, view.spinner);
        assertFalse("the team is gone", poll(view, presenter, 0).getFreeFlag());
    }
}
