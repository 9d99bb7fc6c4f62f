package com.selrivel.mwbox.ui.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import app.common.AppConstants;
import app.game.live.LiveGameManager;
import app.game.live.UserManager;
import server.AppServer;
import start.StartApp;

/** The player screens as the lobby (the main screen's game tab) starts them. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayersTest {

    private HttpApi api;
    private ActivityController<MainActivity> main;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private DeviceLitBean device;

    @Before
    public void setUp() {
        api = SocialServer.signIn("13800000001");
        AppConstants.GAME_SOCKET_URL = AppServer.current().gameSocketUrl();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(10);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        main.pause().stop().destroy();
        AppServer.current().shutdown();
        // later tests start signed out, on the run's server
        App.getAppConfig().token = null;
        AppConstants.HT_BASE_URL = AppConstants.GAME_API_URL = AppConstants.GAME_BACKUP_URL = System.getProperty("HT_BASE_URL");
        AppConstants.GAME_SOCKET_URL = System.getProperty("GAME_SOCKET_URL");
        ReflectionHelpers.setStaticField(HttpManager.class, "instance", null);
    }

    private static void idle(int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A user's tap: taps closer together than AppUtils.isFastClick allows are ignored. */
    private static void tap(View v) throws InterruptedException {
        Thread.sleep(1100);
        v.performClick();
    }

    /** The newest window that a dialog of the given screen shows (the lobby's own popups aside). */
    private static View topDialog(Activity owner) {
        View top = null;
        for (View w : StartApp.windows(owner)) {
            Context c = w.getContext();
            while (c instanceof ContextWrapper && c != owner) c = ((ContextWrapper) c).getBaseContext();
            if (c == owner && w != owner.getWindow().getDecorView()) top = w;
        }
        return top;
    }

    /** The lobby's startGame for the first machine of a game type; returns the screen it starts. */
    private Activity enter(int gameType) throws Exception {
        DeviceLitBean device = api.getDevices(AppConstants.GAME_API_URL + "game/user/v2/mac/list", String.valueOf(gameType), 1, 0)
                .toBlocking().single().data.get(0);
        this.device = device;
        GameMainFragment.getInstance().startGame(device, 1, 0, 0, "");
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        opened.add(c);
        return c.setup().get();
    }

    @Test
    public void eachGameTypeOpensItsPlayerScreen() throws Exception {
        String[] screens = {"mgc.MgcPlayerActivity", "mgc.KzlnPlayerActivity", "mgc.CclxjPlayerActivity", "zww.ZwwPlayerActivity",
                "tbj.TbjPlayerActivity", "tbj.TbjPlayerActivity", "dz.DzPlayerActivity", "bbl.BblPlayerActivity",
                "jbcs.JbcsPlayerActivity", "jbcs.NmwPlayerActivity"};
        int[] types = {1, 9, 10, 2, 3, 8, 4, 5, 6, 7};
        for (int i = 0; i < types.length; i++) {
            Activity player = enter(types[i]);
            assertEquals("com.selrivel.mwbox.ui.game." + screens[i], player.getClass().getName());
            // each screen opens the game socket, is let in by the server's key and names its machine
            SocialServer.await(() -> UserManager.getInstance().sendEmptyFrame());
            assertEquals(device.gameMac, UserManager.getInstance().getPendingMessage());
            player.finish();
        }
    }

    @Test
    public void coinGameStartsScoresAndSettlesOverTheSocket() throws Exception {
        Activity player = enter(6);
        TextView coin = player.findViewById(R.id.tv_coin), score = player.findViewById(R.id.tv_score);
        View open = player.findViewById(R.id.tv_open);
        // the socket opens, logs in and enters the room; the seat is free
        SocialServer.await(() -> UserManager.getInstance().sendEmptyFrame() && open.isShown());

        tap(open);
        SocialServer.await(() -> player.findViewById(R.id.tv_disembark).isShown());
        // a start takes the seat; ten coins go in and this machine pays them back as score
        assertEquals("300", coin.getText().toString());
        tap(player.findViewById(R.id.ll_coin_num));
        SocialServer.await(() -> "290".contentEquals(coin.getText()));
        assertEquals("1210", score.getText().toString());

        // leaving waits until the coins just added have dropped (three seconds)
        Thread.sleep(2000);
        tap(player.findViewById(R.id.tv_disembark));
        tap(topDialog(player).findViewById(R.id.tv_left));
        // the settle goes out two seconds after the confirm, with the last frame taken
        idle(25);
        // the settle frees the seat, the round is recorded and its result shows
        SocialServer.await(() -> open.isShown());
        assertEquals(1, api.getGameRecord(AppConstants.GAME_API_URL + "game/user/v1/user/record", 1, 10, 1).toBlocking().single().data.size());
        List<String> result = new ArrayList<>();
        StartApp.texts(topDialog(player), result);
        assertEquals("10", result.get(0));
    }

    @Test
    public void buffPanelShowsTheUsersBuffAndItsDialog() throws Exception {
        // the operator grants slot 1 a 5% buff for an hour, as a bought welfare gift would
        new URL(AppServer.current().baseUrl() + "stub/buff?mobile=13800000001&slot=1&value=0.05&minutes=60").openStream().close();
        Activity player = enter(1);
        TextView buff1 = player.findViewById(R.id.buff1_tv), left = player.findViewById(R.id.buff1_time);
        SocialServer.await(() -> "加成5%".contentEquals(buff1.getText()) && left.isShown() && left.length() > 0);
        assertTrue(left.getText().toString(), left.getText().toString().matches("00:59:\\d\\d"));
        assertEquals("开启", ((TextView) player.findViewById(R.id.buff2_tv)).getText().toString());

        tap(buff1);
        List<String> texts = new ArrayList<>();
        StartApp.texts(topDialog(player), texts);
        assertEquals(Arrays.asList("光环1", "加成5%"), texts.subList(0, 2));
    }

    @Test
    public void liveChatLineShowsOverTheMgcPlayer() throws Exception {
        AppConstants.LIVE_SOCKET_URL = AppServer.current().liveSocketUrl();
        Activity player = enter(1);
        // the live is on: its tip shows; a tap on it plays the live in the small window
        SocialServer.await(() -> player.findViewById(R.id.live_tip).isShown() && LiveGameManager.getInstance().checkConnection());
        tap(player.findViewById(R.id.live_tip));
        SocialServer.await(() -> player.findViewById(R.id.live_surface_root).isShown());

        tap(player.findViewById(R.id.live_send_btn));
        ((TextView) player.findViewById(R.id.live_edit)).setText("hello devil town");
        tap(player.findViewById(R.id.live_edit_send));
        List<String> lines = new ArrayList<>();
        SocialServer.await(() -> {
            lines.clear();
            StartApp.texts(player.findViewById(R.id.live_dm), lines);
            return lines.contains("hello devil town");
        });
        LiveGameManager.getInstance().close();
    }
}
