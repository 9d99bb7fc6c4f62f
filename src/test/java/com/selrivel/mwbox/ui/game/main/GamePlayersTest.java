package com.selrivel.mwbox.ui.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.me.LoginUserBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.ui.game.dz.DzPlayerActivity;
import com.selrivel.mwbox.ui.game.zww.ZwwPlayerActivity;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.ui.main.MainActivity;
import com.selrivel.mwbox.widget.MyTimeTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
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
        // the next test's screens open a socket of their own, to the next server; EventBus's main
        // poster delivers what is queued, or it stays busy with a message the next test never runs
        if (UserManager.instance != null) UserManager.instance.close();
        shadowOf(Looper.getMainLooper()).idle();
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
        return enter(gameType, 0, 0, "");
    }

    /** As enter(gameType), with the lobby's quick start and dare (tzTime seconds, tzCoin stake). */
    private Activity enter(int gameType, int quick, int tzTime, String tzCoin) throws Exception {
        DeviceLitBean device = api.getDevices(AppConstants.GAME_API_URL + "game/user/v2/mac/list", String.valueOf(gameType), 1, 0)
                .toBlocking().single().data.get(0);
        this.device = device;
        GameMainFragment.getInstance().startGame(device, 1, quick, tzTime, tzCoin);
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
            assertEquals(device.gameMac, UserManager.getInstance().getDeviceMac());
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
        idle(1);
        assertTrue("the leave button can be seen", player.findViewById(R.id.tv_disembark).getWidth() > 0);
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
    public void hostChatsAndOpensTheWelfareFormOverTheMgcPlayer() throws Exception {
        LoginUserBean cai = SocialServer.login(api, "13800000003"); // the live's host
        App.getAppConfig().token = cai.token;
        App.getAppConfig().userId = cai.userId;
        AppConstants.LIVE_SOCKET_URL = AppServer.current().liveSocketUrl();
        Activity player = enter(1);
        // the live is on: its tip shows; a tap on it plays the live in the small window
        SocialServer.await(() -> player.findViewById(R.id.live_tip).isShown() && LiveGameManager.getInstance().checkConnection());
        tap(player.findViewById(R.id.live_send_gif));
        idle(1);
        View welfare = topDialog(player);
        for (int id : new int[]{R.id.et_num, R.id.et_coin, R.id.ll_time, R.id.tv_btn}) {
            assertTrue("the host's form lies on its panel", StartApp.within(welfare.findViewById(id), welfare.findViewById(R.id.ll_root)));
        }
        tap(welfare.findViewById(R.id.iv_close));
        tap(player.findViewById(R.id.live_tip));
        SocialServer.await(() -> player.findViewById(R.id.live_surface_root).isShown());

        assertFalse("the chat bar is closed", player.findViewById(R.id.live_edit_send).isShown());
        App.getAppConfig().chargeFlag = true; // as the game state gives it to a user who has paid
        tap(player.findViewById(R.id.live_send_btn));
        idle(1);
        TextView input = player.findViewById(R.id.live_edit);
        View decor = player.getWindow().getDecorView(), send = player.findViewById(R.id.live_edit_send);
        assertTrue("the input takes the bar's row", StartApp.within(input, decor) && input.getWidth() > decor.getWidth() / 2);
        assertFalse("nothing typed: only 关闭", send.isShown());
        input.setText("hello devil town");
        assertTrue(send.isShown());
        idle(5);
        Rect window = new Rect(), at = new Rect();
        player.findViewById(R.id.live_surface_root).getGlobalVisibleRect(window);
        send.getGlobalVisibleRect(at);
        assertTrue("发送 shows clear of the small window " + at + " " + window, StartApp.within(send, decor) && !Rect.intersects(window, at));
        tap(send);
        List<String> lines = new ArrayList<>();
        SocialServer.await(() -> {
            lines.clear();
            StartApp.texts(player.findViewById(R.id.live_dm), lines);
            return lines.contains("hello devil town");
        });
        LiveGameManager.getInstance().close();
    }

    /** The user's texts on the newest dialog of the given screen. */
    private static List<String> dialogTexts(Activity owner) {
        List<String> out = new ArrayList<>();
        StartApp.texts(topDialog(owner), out);
        return out;
    }

    private int records() {
        return api.getGameRecord(AppConstants.GAME_API_URL + "game/user/v1/user/record", 1, 10, 1).toBlocking().single().data.size();
    }

    /** Ben (13800000002) signed in on a game socket of his own, as another handset would be. */
    private okhttp3.WebSocket otherPlayer() {
        return SocialServer.socketOf("13800000002", AppServer.current().gameSocketUrl());
    }

    @Test
    public void nmwStartTakesTheSeat() throws Exception {
        Activity player = enter(7);
        View open = player.findViewById(R.id.tv_open);
        SocialServer.await(() -> UserManager.getInstance().sendEmptyFrame() && open.isShown());
        tap(open);
        // the start asks the score by mode, whose answer sends startGame: the seat is this user's
        SocialServer.await(() -> player.findViewById(R.id.tv_disembark).isShown());
    }

    @Test
    public void clawTurnIsPaidRecordedAndPlayedOn() throws Exception {
        ZwwPlayerActivity player = (ZwwPlayerActivity) enter(2);
        TextView coin = player.findViewById(R.id.tv_coin);
        SocialServer.await(() -> UserManager.getInstance().sendEmptyFrame() && player.findViewById(R.id.tv_open).isShown());
        tap(player.findViewById(R.id.tv_open));
        // the claw sends no powder: its start buys the grab (20 coins of Ada's 300)
        SocialServer.await(() -> "280".contentEquals(coin.getText()));
        assertTrue("the leave button can be seen", player.findViewById(R.id.tv_disembark).getWidth() > 0);
        // a turn is one grab, and the countdown ends it: it is recorded, and its dialog's 确定 pays the next turn on the kept seat
        for (int turn = 1; turn <= 3; turn++) {
            tap(player.startButton);
            player.onTimeProgressStop();
            int turns = turn;
            SocialServer.await(() -> records() == turns && topDialog(player) != null);
            if (turn < 3) tap(topDialog(player).findViewById(R.id.tv_right));
            SocialServer.await(() -> String.valueOf(280 - 20 * Math.min(turns, 2)).contentEquals(coin.getText()));
        }
        // the third grab hits: the turn's score dialog shows its five stakes, and 取消 frees the seat
        assertEquals("100", dialogTexts(player).get(0));
        assertEquals("20", api.getGameRecord(AppConstants.GAME_API_URL + "game/user/v1/user/record", 1, 10, 1).toBlocking().single().data.get(0).amount);
        tap(topDialog(player).findViewById(R.id.tv_left));
        SocialServer.await(() -> !player.findViewById(R.id.tv_disembark).isShown());
    }

    @Test
    public void pinballRoundEndsWithItsResultAndSettles() throws Exception {
        DzPlayerActivity player = (DzPlayerActivity) enter(4);
        SocialServer.await(() -> UserManager.getInstance().sendEmptyFrame() && player.binding.ivStart.isEnabled());
        tap(player.binding.ivStart);
        SocialServer.await(() -> player.binding.ivDisembark.isShown());
        assertEquals("290", player.binding.tvCoin.getText().toString());
        // the round timer runs while the seat is held
        String time = player.binding.tvTime.getText().toString();
        Thread.sleep(1100);
        idle(1);
        assertNotEquals(time, player.binding.tvTime.getText().toString());
        // three balls launched end the round, and its result shows
        for (int i = 0; i < 3; i++) player.onLongImageFinish();
        SocialServer.await(() -> topDialog(player) != null && dialogTexts(player).get(0).startsWith("Round over: 50 points"));
        // balls after the round's third score nothing: the record keeps the round's 50 points
        for (int i = 0; i < 3; i++) player.onLongImageFinish();
        tap(topDialog(player).findViewById(R.id.tv_confirm));
        SocialServer.await(() -> !player.binding.ivDisembark.isShown() && records() == 1);
        assertEquals("50", api.getGameRecord(AppConstants.GAME_API_URL + "game/user/v1/user/record", 1, 10, 1).toBlocking().single().data.get(0).score);
    }

    @Test
    public void circusShowsItsTasksBurstRecordsAndLikes() throws Exception {
        Activity player = enter(3);
        SocialServer.await(() -> UserManager.getInstance().sendEmptyFrame());
        tap(player.findViewById(R.id.tbj_task));
        SocialServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Push 20 coins  0/20  +30积分\nPlay 3 games  0/3  +60积分", message.getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(player.findViewById(R.id.tbj_baoji));
        idle(5);
        // the record list sits in its refresh layout, which shows it rather than an empty-content notice
        View rv = topDialog(player).findViewById(R.id.rv);
        assertEquals(R.id.smtRefresh, ((View) rv.getParent()).getId());
        // a like for whoever plays here is answered
        okhttp3.WebSocket other = otherPlayer();
        other.send("{\"cmd\":\"enterRoom\",\"mac\":\"" + device.gameMac + "\"}");
        other.send("{\"cmd\":\"startGame\",\"mac\":\"" + device.gameMac + "\"}");
        SocialServer.await(() -> !TextUtils.isEmpty(UserManager.getInstance().sessionKey));
        tap(player.findViewById(R.id.tbj_favour));
        SocialServer.await(() -> "You liked Ben".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        other.close(1000, null);
    }

    @Test
    public void circusGiveClosesItsSpinner() throws Exception {
        Activity player = enter(3);
        SocialServer.await(() -> UserManager.getInstance().sendEmptyFrame());
        tap(player.findViewById(R.id.tbj_give));
        android.app.Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // the coin count's answer closes the spinner, as its error does
        SocialServer.await(() -> !spinner.isShowing());
    }

    @Test
    public void operatorPushesReachThePlayerScreen() throws Exception {
        Activity player = enter(6);
        // the push goes to who is in the machine's room
        SocialServer.await(() -> UserManager.getInstance().sendEmptyFrame() && player.findViewById(R.id.tv_open).isShown());
        String url = AppConstants.HT_BASE_URL + "stub/push?mac=" + device.gameMac + "&cmd=stopMsg";
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
        }
        TextView stop = player.findViewById(R.id.nof_stop);
        SocialServer.await(() -> stop.isShown());
        assertEquals("Gold Legend stops for maintenance", stop.getText().toString());
    }

    @Test
    public void lostDareOffersAnotherTry() throws Exception {
        lostDareIsTriedAgain(7);
    }

    @Test
    public void lostDevilTownDareOffersAnotherTry() throws Exception {
        // the server answers from the machine and the user whether the retry may start here
        lostDareIsTriedAgain(1);
    }

    private void lostDareIsTriedAgain(int gameType) throws Exception {
        Activity player = enter(gameType, 1, 60, "20");
        TextView coin = player.findViewById(R.id.tv_coin);
        // the free seat starts the dare at once: its stake goes in up front
        SocialServer.await(() -> player.findViewById(R.id.tv_disembark).isShown() && "280".contentEquals(coin.getText()));
        idle(1);
        assertTrue("the leave button can be seen", player.findViewById(R.id.tv_disembark).getWidth() > 0);
        tap(player.findViewById(R.id.tv_disembark));
        tap(topDialog(player).findViewById(R.id.tv_left));
        idle(25);
        // the round won nothing back, so the dare is lost and may be tried again
        SocialServer.await(() -> topDialog(player) != null && topDialog(player).findViewById(R.id.tv_left) instanceof MyTimeTextView);
        tap(topDialog(player).findViewById(R.id.tv_right));
        SocialServer.await(() -> player.findViewById(R.id.tv_disembark).isShown() && "260".contentEquals(coin.getText()));
    }

    @Test
    public void spectatorLeavesWhenTheExitCountEnds() throws Exception {
        Activity player = enter(3);
        TextView count = player.findViewById(R.id.exit_time);
        SocialServer.await(() -> count.getText().toString().matches("60S|59S"));
        // a spectator who doesn't take the seat is sent out after a minute
        long end = System.currentTimeMillis() + 62_000;
        while (!player.isFinishing() && System.currentTimeMillis() < end) idle(1);
        assertTrue(player.isFinishing());
    }

    @Test
    public void wonDareNoticeClosesThePlayerWhenItsCountEnds() throws Exception {
        Activity player = enter(7, 1, 60, "20");
        SocialServer.await(() -> player.findViewById(R.id.tv_disembark).isShown());
        // fire held down: the third shot hits for five stakes, more than the dare's 20
        View fire = player.findViewById(R.id.iv_bullet);
        fire.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(3);
        fire.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        tap(player.findViewById(R.id.tv_disembark));
        tap(topDialog(player).findViewById(R.id.tv_left));
        idle(25);
        // the won dare's notice counts its only button down, and the count's end closes the player
        SocialServer.await(() -> topDialog(player) != null && topDialog(player).findViewById(R.id.tv_btn) != null);
        assertTrue(dialogTexts(player).get(0).matches("[1-5]S"));
        SocialServer.await(player::isFinishing);
    }

    @Test
    public void freeGemBurstSeatOpensFreeBesideAPlayingOne() throws Exception {
        // Fay plays seat 3 of the Gem Burst room; the lobby's first seat is free
        Activity player = enter(5);
        SocialServer.await(() -> UserManager.getInstance().sendEmptyFrame() && player.findViewById(R.id.bt_open).isShown());
        assertEquals("当前没有人", ((TextView) player.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void wonDareIsNoticedAndItsShareClaimed() throws Exception {
        okhttp3.WebSocket other = otherPlayer();
        for (int type : new int[]{6, 9}) { // a coin game's screen and a Devil Town variant's
            Activity player = enter(type);
            SocialServer.await(() -> UserManager.getInstance().sendEmptyFrame());
            idle(5);
            // another player wins a dare of 10 coins on another machine
            other.send("{\"cmd\":\"dareStartGame\",\"mac\":\"nmw-7-1\",\"coin\":\"10\"}");
            for (int i = 0; i < 3; i++) other.send("{\"cmd\":\"operation\",\"mac\":\"nmw-7-1\"}");
            other.send("{\"cmd\":\"settleEx\",\"mac\":\"nmw-7-1\"}");
            // the notice shows here, and its claim pays this user a tenth of the stake
            SocialServer.await(() -> player.findViewById(R.id.nof_btn) != null && player.findViewById(R.id.nof_btn).isShown());
            tap(player.findViewById(R.id.nof_btn));
            SocialServer.await(() -> topDialog(player) != null && dialogTexts(player).contains("1"));
            player.finish();
        }
        other.close(1000, null);
    }

    @Test
    @Config(qualifiers = "land")
    public void payDialogOverAPlayerShowsEveryRowAndTakesAChannel() throws Exception {
        Activity player = enter(9);
        SocialServer.await(() -> UserManager.getInstance().sendEmptyFrame());
        tap(player.findViewById(R.id.tv_coin));
        SocialServer.await(() -> topDialog(player) != null && topDialog(player).findViewById(R.id.viewPager) != null);
        RecyclerView packs = (RecyclerView) ((ViewGroup) topDialog(player).findViewById(R.id.viewPager)).getChildAt(0);
        SocialServer.await(() -> packs.getChildCount() > 0);
        tap(packs.getChildAt(0)); // the 6元 pack
        SocialServer.await(() -> ShadowDialog.getLatestDialog() instanceof GamePlayDialog
                && ((GamePlayDialog) ShadowDialog.getLatestDialog()).payTypeAdapter.getDataSize() == 2);
        GamePlayDialog pay = (GamePlayDialog) ShadowDialog.getLatestDialog();
        idle(2);
        // on the landscape screen the channels and the pay button lie inside the window, and no row is squeezed out
        View window = pay.getWindow().getDecorView();
        RecyclerView channels = pay.findViewById(R.id.rv);
        for (View row : new View[]{channels.getChildAt(0), channels.getChildAt(1), pay.findViewById(R.id.tv_play)}) {
            assertTrue(StartApp.within(row, window));
        }
        for (int id : new int[]{R.id.tv_price, R.id.tv_deposit_tip, R.id.tv_deposit_total, R.id.coin_cl}) assertTrue(pay.findViewById(id).getHeight() > 0);
        // WeChat is taken and paid for: an order is made for it
        tap(channels.getChildAt(0));
        tap(pay.findViewById(R.id.tv_play));
        SocialServer.await(() -> !"".equals(ReflectionHelpers.getField(pay, "platformOrder")));
    }
}
