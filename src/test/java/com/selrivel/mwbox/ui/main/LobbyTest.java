package com.selrivel.mwbox.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.ui.game.dz.DzPlayerActivity;
import com.selrivel.mwbox.ui.game.jbcs.NmwPlayerActivity;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.ui.game.mgc.MgcPlayerActivity;
import com.selrivel.mwbox.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.AppConstants;
import app.game.live.UserManager;
import server.AppServer;
import start.StartApp;

/** The game tab as a user finds it after the SMS login from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

    private Activity main;
    private GameMainFragment lobby;

    @Before
    public void freshInstall() {
        new MainFlowTest().freshInstall();
        AppConstants.GAME_SOCKET_URL = AppServer.current().gameSocketUrl();
        // the lobby is one fragment for the process; each test's main screen makes its own
        ReflectionHelpers.setStaticField(GameMainFragment.class, "instance", null);
    }

    @After
    public void leave() {
        if (!MainFlowTest.mainScreen.get().isDestroyed()) MainFlowTest.mainScreen.pause().stop().destroy();
    }

    private void login(String phone) throws Exception {
        main = MainFlowTest.login(phone);
        lobby = GameMainFragment.getInstance();
    }

    private static String texts(View root) {
        List<String> out = new ArrayList<>();
        StartApp.texts(root, out);
        return String.join("|", out);
    }

    /** A user's tap: taps closer together than AppUtils.isFastClick allows are ignored. */
    private static void tap(View v) throws Exception {
        AppUtils.setTime(0);
        v.performClick();
        MainFlowTest.settle();
    }

    /** Taps the game tab whose title is given and lets its list load. */
    private void openTab(String title) throws Exception {
        ViewGroup tabs = lobby.tabLayout;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).equals(title)) tap(tabs.getChildAt(i));
        }
    }

    /** Scrolls a list to its item and returns the item's view. */
    private static View item(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        MainFlowTest.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view that shows text (or says it, an icon), under root. */
    static View withText(View root, String text) {
        if (root.isShown() && (root instanceof TextView && text.contentEquals(((TextView) root).getText()) || text.equals(String.valueOf(root.getContentDescription())))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The newest window that shows over the current screen: its newest dialog, else the screen. */
    private View top() {
        View top = main.getWindow().getDecorView();
        for (View w : StartApp.windows(main)) {
            Context c = w.getContext();
            while (c instanceof ContextWrapper && c != main) c = ((ContextWrapper) c).getBaseContext();
            if (c == main) top = w;
        }
        return top;
    }

    /** The screen that the current one asked Android to start last. */
    private Intent started() throws Exception {
        Intent[] next = new Intent[1];
        MainFlowTest.run(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void everyGameTabShowsWithTheCircusNoticeAndTheSideEntries() throws Exception {
        login("13800000021");
        assertEquals("马戏团|魔鬼城|宝石爆爆乐|金币大战|弹珠派对|娃娃机", texts(lobby.tabLayout));
        // the circus tab opens first, with the notice the server sent and its two side entries
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.contains("Circus opens daily 10:00-24:00"));
        // the gift codes count down to their end as hh:mm:ss
        assertTrue(shown, java.util.regex.Pattern.compile("剩余\\d\\d:\\d\\d:\\d\\d过期").matcher(shown).find());
        assertTrue(lobby.tbjImgRoot.isShown());
        openTab("魔鬼城");
        assertTrue(lobby.mgcImgRoot.isShown());
        openTab("宝石爆爆乐");
        assertTrue(lobby.bblImgRoot.isShown());
        tap(lobby.bblLeftImage);
        assertEquals("com.selrivel.mwbox.dialog.sh.bbl.BblCollectActivity", started().getComponent().getClassName());
    }

    @Test
    public void takenSeatsShowPlayingAndTakeSpectatorsFromTheListAndTheHotPlayersRow() throws Exception {
        login("13800000022");
        // the circus room has seats 2 and 3 taken; a tap on one watches its player
        String room = texts(lobby.tbjAdapter.getRecyclerView());
        assertTrue(room, room.contains("1P空闲|2P游戏中|3P游戏中"));
        tap((View) withText(lobby.tbjAdapter.getRecyclerView(), "2P游戏中").getParent());
        Intent watch = started();
        assertEquals("com.selrivel.mwbox.ui.game.tbj.TbjPlayerActivity", watch.getComponent().getClassName());
        assertEquals(2, watch.getIntExtra("gameP", 0));

        // the row of players on a machine now, and a tap on one opens that machine
        RecyclerView hot = lobby.userAdapter.getRecyclerView();
        assertTrue(hot.isShown());
        List<DeviceUserBean> players = lobby.userAdapter.getData();
        assertEquals(10, players.size());
        int dee = 0;
        while (!"Dee".equals(players.get(dee).userNick)) dee++;
        tap(item(hot, dee));
        watch = started();
        assertEquals("com.selrivel.mwbox.ui.game.mgc.MgcPlayerActivity", watch.getComponent().getClassName());
    }

    @Test
    public void rateAndRankGateOpenTheRoomTip() throws Exception {
        login("13800000002"); // Ben, whose rounds spent 50 coins in a circus room and 100 in devil town
        // the rate of the circus room: below the first room level, an ordinary room
        tap(lobby.tbjAdapter.getRecyclerView().findViewById(R.id.ll_rate));
        assertTrue(texts(top()), texts(top()).contains("普通房间，加成1%"));
        tap(top().findViewById(R.id.tv_close));
        // devil town: his 100 coins reach the first level (data.json's roomLevels) and its bonus
        openTab("魔鬼城");
        tap(item(lobby.mgcAdapter.getRecyclerView(), lobby.mgcAdapter.getHeaderLayoutCount()).findViewById(R.id.ll_rate));
        assertTrue(texts(top()), texts(top()).contains("V1房间，加成2%"));
        tap(top().findViewById(R.id.tv_close));

        // a V3 claw room stops a new (V1) player with the rank the room needs
        openTab("娃娃机");
        int v3 = 0;
        while (!"zww-2-2".equals(lobby.zwwAdapter.getData().get(v3).gameMac)) v3++;
        tap(item(lobby.zwwAdapter.getRecyclerView(), v3 + lobby.zwwAdapter.getHeaderLayoutCount()));
        assertTrue(texts(top()), texts(top()).contains("VIP房间加成V3"));
    }

    @Test
    public void giftCodeAboveTheUsersRankNamesTheRankItNeeds() throws Exception {
        login("13800000024");
        int v3 = 0;
        while (!"VIP3COIN".equals(lobby.codeAdapter.getData().get(v3).scoreCode)) v3++;
        tap(item(lobby.codeAdapter.getRecyclerView(), v3));
        assertTrue(texts(top()), texts(top()).contains("仅限V3及以上等级用户可领取"));
    }

    @Test
    public void theCodeStripStopsTickingOnceTheMainScreenCloses() throws Exception {
        login("13800000024");
        MainFlowTest.run(() -> lobby.codeAdapter.getDataSize() > 0);
        int[] refreshes = {0};
        lobby.codeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        MainFlowTest.mainScreen.pause().stop().destroy();
        refreshes[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("the closed lobby's strip still ticks", 0, refreshes[0]);
    }

    @Test
    public void exclusiveCardDialogShowsTheCardsHeld() throws Exception {
        login("13800000001"); // Ada, verified, holds one exclusive card
        openTab("魔鬼城");
        View room = item(lobby.mgcAdapter.getRecyclerView(), lobby.mgcAdapter.getHeaderLayoutCount());
        tap((View) withText(room, "1P空闲").getParent());
        // the seat's tap starts the round at once (quick start); the seated player taps the card
        ActivityController<MgcPlayerActivity> player = Robolectric.buildActivity(MgcPlayerActivity.class, started()).setup();
        main = player.get();
        MainFlowTest.run(() -> main.findViewById(R.id.tv_disembark).isShown());
        tap(main.findViewById(R.id.card_root));
        assertTrue(texts(top()), texts(top()).contains("独享卡 x1"));
        player.pause().stop().destroy();
    }

    @Test
    public void mgcSeatTakenFromTheLobbyIsLeftWithoutPlaying() throws Exception {
        login("13800000001");
        openTab("魔鬼城");
        View room = item(lobby.mgcAdapter.getRecyclerView(), lobby.mgcAdapter.getHeaderLayoutCount());
        tap((View) withText(room, "2P空闲").getParent());
        ActivityController<MgcPlayerActivity> player = Robolectric.buildActivity(MgcPlayerActivity.class, started()).setup();
        main = player.get();
        View seated = main.findViewById(R.id.tv_disembark);
        MainFlowTest.run(seated::isShown);
        // back asks to end the round; its confirm frees the seat, though nothing was played
        main.onBackPressed();
        tap(withText(top(), "确定"));
        MainFlowTest.run(() -> !seated.isShown());
        assertFalse(seated.isShown());
        player.pause().stop().destroy();
    }

    @Test
    public void adminControlOpensWithTheLevelTipThenKicksBarsAndSetsMaintenance() throws Exception {
        SocialServer.socketOf("13800000001", AppServer.current().gameSocketUrl()).send("{\"cmd\":\"startGame\",\"mac\":\"dz-4-1\"}");
        login("13800000003"); // Cai, an administrator, watches Ada's pinball seat
        Activity lobbyScreen = main;
        openTab("弹珠派对");
        tap((View) withText(lobby.dzAdapter.getRecyclerView(), "1P游戏中").getParent());
        ActivityController<DzPlayerActivity> player = Robolectric.buildActivity(DzPlayerActivity.class, started()).setup();
        main = player.get();
        MainFlowTest.run(() -> UserManager.getInstance().sendEmptyFrame());
        tap(withText(main.getWindow().getDecorView(), "管理"));
        // opening asks for the room's levels only: the tip tells them and Ada keeps her seat
        assertTrue(texts(top()), texts(top()).contains("Room 41 is visible to every level"));
        tap(withText(top(), "踢出并禁入"));
        tap(withText(main.getWindow().getDecorView(), "管理"));
        tap(withText(top(), "3号位"));
        tap(withText(top(), "维护"));
        player.pause().stop().destroy();
        main = lobbyScreen;
        openTab("马戏团");
        openTab("弹珠派对");
        String room = texts(lobby.dzAdapter.getRecyclerView());
        assertTrue(room, room.contains("1P空闲|2P游戏中|3P维护|4P游戏中"));
        // the barred user's start is refused with the server's reason
        App.getAppConfig().token = SocialServer.login(HttpManager.getApi(), "13800000001").token;
        assertEquals("You are barred from this machine", HttpManager.getApi().getGameScoreStart(
                AppConstants.GAME_API_URL + "game/user/v2/score", "dz-4-1", 1).toBlocking().single().msg);
    }

    @Test
    public void autoFireStartsWhenItsCountdownEnds() throws Exception {
        login("13800000003"); // Cai, an administrator, may fire automatically
        openTab("金币大战");
        tap((View) withText(item(lobby.coinAdapter.getRecyclerView(), lobby.coinAdapter.getHeaderLayoutCount()), "1P空闲").getParent());
        ActivityController<NmwPlayerActivity> player = Robolectric.buildActivity(NmwPlayerActivity.class, started()).setup();
        main = player.get();
        View open = main.findViewById(R.id.tv_open), auto = main.findViewById(R.id.cl_auto_shot);
        MainFlowTest.run(open::isShown);
        tap(open);
        MainFlowTest.run(() -> main.findViewById(R.id.tv_disembark).isShown());
        // fire and auto wait out the count of seconds; then auto fire runs, its ten minutes counting
        // a tap without tap()'s two-second settle, which a slow run could stretch past the count
        AppUtils.setTime(0);
        auto.performClick();
        assertFalse(auto.isEnabled());
        TextView count = main.findViewById(R.id.tv_auto_shot_time);
        MainFlowTest.run(() -> count.length() > 0);
        assertTrue(count.getText().toString().matches("[1-5]S"));
        TextView left = main.findViewById(R.id.mgc_auto);
        SocialServer.await(() -> auto.isEnabled() && left.length() > 0);
        assertTrue(left.getText().toString().matches("10:00|09:5\\d"));
        player.pause().stop().destroy();
    }
}
