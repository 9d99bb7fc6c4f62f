/*
 * Tests how the lobby presenter turns the server's device list into what its view shows. setUp
 * starts a fresh local server, points both API base URLs at it, clears the sign-in token and
 * attaches a recording view; tearDown shuts that server down. One test requests game type "1" and
 * uses awaitList to pump the main looper until the answer arrives. The other passes an empty type
 * and checks the view at once, with no waiting. LobbyView keeps only showDeviceList's call count,
 * game type and list, and every other callback is empty.
 */
package com.selrivel.mwbox.ui.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.CodeBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.FirstDepositBean;
import com.selrivel.mwbox.bean.game.GameGxBean;
import com.selrivel.mwbox.bean.game.GameLimitationBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.LiveRankBean;
import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.bean.game.TeamPublicBean;
import com.selrivel.mwbox.bean.vip.VipInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.common.AppConstants;
import com.selrivel.mwbox.app.App;
import server.AppServer;

/**
 * The lobby's machine list as the presenter builds it from the server stand-in's answer: seats of
 * one room group become one entry, and a tab without a game type asks for nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GameMainPresenterTest {

    private GameMainPresenter presenter;
    private LobbyView view;

    @Before
    public void setUp() {
        // The server's base URL goes into both fields, so whichever one a presenter request builds
        // on reaches the server started for this test.
        String base = AppServer.start();
        AppConstants.HT_BASE_URL = base;
        AppConstants.GAME_API_URL = base;
        // A guest sees the lobby too; no session is left from an earlier test
        App.getAppConfig().token = null;
        // The view is attached before any load, so the presenter's answer has a target.
        view = new LobbyView();
        presenter = new GameMainPresenter();
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        // setUp starts a new server for every test, so each one is shut down here.
        AppServer.current().shutdown();
    }

    @Test
    public void seatsOfOneRoomGroupAreMergedIntoOneEntry() {
        presenter.loadDevices("1", true, 0);
        // The answer comes back asynchronously, so the assertions below must wait for
        // showDeviceList.
        awaitList();

        // 魔鬼城 has two machines, seats 1 and 2 of room group 11: one lobby entry holds both.
        assertEquals(1, view.gameType);
        assertEquals(1, view.list.size());
        DeviceLitBean room = view.list.get(0);
        assertEquals(11, room.roomGroup);
        assertEquals("mgc-1-1", room.getPGameMac(1));
        assertEquals("mgc-1-2", room.getPGameMac(2));
        // With idle sorting, sort counts the free and usable seats of the group.
        assertEquals(2, room.sort);
    }

    @Test
    public void aTabWithoutGameTypeShowsAnEmptyListWithoutAsking() {
        // No awaitList follows, so this case must reach the view within the call itself.
        presenter.loadDevices("", true, 0);

        assertEquals(1, view.calls);
        // A 0 here, not the initial -1, shows that showDeviceList really ran, with type 0 and a
        // null list.
        assertEquals(0, view.gameType);
        assertNull(view.list);
    }

    /**
     * This polls for at most 10 seconds and stops at the first recorded call. Each pass idles the
     * main looper, so callbacks posted from the response run, then sleeps 20 ms so background work
     * can go on. The final assert fails both on a timeout (0 calls) and on a second call.
     */
    private void awaitList() {
        long end = System.currentTimeMillis() + 10000;
        while (view.calls == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure, so the test does not go on with the list
                // still unloaded.
                throw new AssertionError(e);
            }
        }
        assertEquals(1, view.calls);
    }

    /** Records what the presenter shows; the lobby's other callbacks are not part of this job. */
    static class LobbyView implements GameMainContract.View2 {
        int calls;
        /**
         * Starts at -1 so that "never called" stays apart from a call with type 0.
         */
        int gameType = -1;
        /**
         * Stays null until showDeviceList runs, and remains null when the presenter passes null.
         */
        List<DeviceLitBean> list;

        @Override
        public void showDeviceList(boolean isRefresh, int selected, int messageGameType, List<DeviceLitBean> list) {
            calls++;
            gameType = messageGameType;
            this.list = list;
        }

        @Override public void showGameLimit(GameLimitationBean bean) { }
        @Override public void openTeam(TeamBean bean) { }
        @Override public void setTeenagerMode(boolean isEnter) { }
        @Override public void showFirstDeposit(boolean welfare, FirstDepositBean bean) { }
        @Override public void showRealNameDialog(boolean isEnter) { }
        @Override public void showVipInfo(VipInfoBean bean) { }
        @Override public void showTeams(List<TeamPublicBean> teams) { }
        @Override public void openLiveInfo(LiveInfoBean bean, int position) { }
        @Override public void showTopBanners(List<BannerBean> list) { }
        @Override public void onLimitationLoaded(boolean refresh, GameLimitationBean limitation) { }
        @Override public void showBannersSecond(List<BannerBean> list) { }
        @Override public void openLive(LiveInfoBean bean) { }
        @Override public void showCodeList(List<CodeBean> list) { }
        @Override public void showSideBanners(List<BannerBean> list) { }
        @Override public void showScoreCoin(GameScoreCoinBean bean) { }
        @Override public void showLiveRank(String title, List<LiveRankBean> list) { }
        @Override public void onDeviceClick(DeviceLitBean deviceBeanChild, int position) { }
        @Override public void showGx(List<GameGxBean> gxList) { }
        @Override public void showUserList(List<DeviceUserBean> data) { }
        @Override public void onTeenagerResult(boolean refresh, boolean enter) { }
        @Override public void showDeviceTip(DeviceLitBean deviceLit) { }
        @Override public void enterGameWithRank(DeviceLitBean deviceLit, int state, int messageType, int rankId) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showToast(int messageId) { }
        @Override public void showToast(String message) { }
    }
}
