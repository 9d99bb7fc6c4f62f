/*
 * Tests the live room under Robolectric. enter fetches the same live detail the lobby uses, copies
 * the user flag onto the bean, starts LiveNewActivity, and waits for the viewer count that the
 * room's first socket message brings. The tests cover a host who chats, hands out a welfare and
 * opens the gift panel; a host who mutes a viewer whose own socket chats in the room; and a viewer
 * whose double taps raise praise hearts. Dialogs and panels open as new windows, and last picks
 * the newest of them.
 */
package com.selrivel.mwbox.ui.live.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.LiveInfoBaseBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.MyEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.AppConstants;
import app.game.live.LiveGameManager;
import server.AppServer;
import start.StartApp;

/** The live room, opened with the bean the lobby's live mini-window fetches, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveNewActivityTest {

    /**
     * Running on both sides of each test closes any LiveGameManager socket left from an earlier
     * test before a new room opens, and this test's socket after it ends.
     */
    @Before
    @After
    public void closeLiveSocket() {
        if (LiveGameManager.instance != null) LiveGameManager.instance.close();
    }

    /** Opens the room with what GameMainPresenter.loadLiveInfo hands to openLive, once the user is in. */
    private static LiveNewActivity enter(HttpApi api) {
        // Set before the activity is built, so the room's socket connects to this run's AppServer.
        AppConstants.LIVE_SOCKET_URL = AppServer.current().liveSocketUrl();
        LiveInfoBaseBean base = api.getLiveDetail(AppConstants.GAME_BACKUP_URL + "live/user/v2/live/list").toBlocking().single().data;
        // Only liveInfo travels in the intent, so the flag from the outer bean has to be copied
        // onto it first.
        base.liveInfo.mLiveUserFlag = base.liveUserFlag;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveNewActivity.class).putExtra("liveBean", base.liveInfo);
        LiveNewActivity activity = Robolectric.buildActivity(LiveNewActivity.class, intent).setup().get();
        // the room's first message counts its viewers
        SocialServer.await(() -> ((TextView) activity.findViewById(R.id.tv_num)).length() > 0);
        return activity;
    }

    @Test
    public void hostEntersChatsHandsOutAWelfareAndOpensTheGiftPanel() throws Exception {
        HttpApi api = SocialServer.signIn("13800000003");
        App.getAppConfig().isAdmin = true; // as UserSession sets it from the user's mangeFlag
        LiveNewActivity activity = enter(api);

        TextView num = activity.findViewById(R.id.tv_num);
        // A count of 1 is the host alone in the room.
        assertEquals("1", num.getText().toString());
        assertEquals("the show's hours", "20:00～22:00", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("the host may send welfare", View.VISIBLE, activity.findViewById(R.id.live_send_gif).getVisibility());

        activity.findViewById(R.id.bottom_edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_edit_root).getVisibility());
        assertEquals("nothing typed: only 关闭", View.GONE, activity.findViewById(R.id.live_edit_send).getVisibility());
        ((MyEditText) activity.findViewById(R.id.live_edit)).setText("hello room");
        // The sleep lasts a whole click interval, so the send tap is not swallowed as a double of
        // the bottom_edit tap.
        Thread.sleep(AppUtils.CLICK_INTERVAL); // taps closer together count as one
        activity.findViewById(R.id.live_edit_send).performClick();
        // The message reaches the list asynchronously, so the adapter is polled until a row
        // appears.
        SocialServer.await(() -> activity.msgAdapter.getItemCount() > 0);
        assertTrue(activity.msgAdapter.getItem(0).mMsg.contains("hello room"));

        // The host hands out a welfare of 100 coins for 2 people, released in a minute.
        Thread.sleep(AppUtils.CLICK_INTERVAL);
        activity.findViewById(R.id.live_send_gif).performClick();
        // The welfare form opens as its own window, which makes it the newest one.
        View send = last(activity);
        // Idling lets the panel lay out before within compares the positions of its views.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.et_num, R.id.et_coin, R.id.ll_time, R.id.tv_btn}) {
            assertTrue("the form lies on its panel", StartApp.within(send.findViewById(id), send.findViewById(R.id.ll_root)));
        }
        ((MyEditText) send.findViewById(R.id.et_num)).setText("2");
        ((MyEditText) send.findViewById(R.id.et_coin)).setText("100");
        Thread.sleep(AppUtils.CLICK_INTERVAL);
        // The time row opens a picker window above the panel, and its confirm accepts the release
        // time.
        send.findViewById(R.id.ll_time).performClick();
        last(activity).findViewById(R.id.tv_confirm).performClick();
        Thread.sleep(AppUtils.CLICK_INTERVAL);
        send.findViewById(R.id.tv_btn).performClick();
        View welfare = activity.findViewById(R.id.live_gif_time_root);
        SocialServer.await(() -> welfare.getVisibility() == View.VISIBLE);
        // The root is visible but disabled while it counts down.
        assertFalse("counts down to the release", welfare.isEnabled());

        // Opening it before the release is refused, and the receive dialog says so.
        welfare.performClick();
        Thread.sleep(AppUtils.CLICK_INTERVAL);
        // The receive dialog that the welfare tap opens is now the newest window.
        View receive = last(activity);
        receive.findViewById(R.id.iv_image).performClick();
        TextView tip = receive.findViewById(R.id.tv_tip);
        SocialServer.await(() -> tip.getText().toString().equals("The red packet is not out yet"));

        // The gift panel opens once the stand-in's gift list and crystal balance have come.
        Thread.sleep(AppUtils.CLICK_INTERVAL);
        activity.findViewById(R.id.iv_gift).performClick();
        List<String> texts = new ArrayList<>();
        // The texts are gathered again on each poll, because the panel fills in only once both
        // responses have arrived; clearing drops the texts of the earlier poll.
        SocialServer.await(() -> {
            texts.clear();
            StartApp.texts(last(activity), texts);
            return texts.contains("Rose");
        });
    }

    @Test
    public void hostMutesAViewerFromTheChat() {
        HttpApi api = SocialServer.signIn("13800000003");
        App.getAppConfig().isAdmin = true;
        LiveNewActivity activity = enter(api);
        // A second user's own socket, so the host's chat gets a message from someone who can be
        // muted.
        okhttp3.WebSocket ada = SocialServer.socketOf("13800000001", AppServer.current().liveSocketUrl());
        ada.send("{\"cmd\":\"enterRoom\"}");
        ada.send("{\"cmd\":\"chatRoom\",\"msgInfo\":\"hi\"}");
        RecyclerView chat = activity.findViewById(R.id.rv);
        // The row exists only once the chat message has been bound, so the view holder is awaited.
        SocialServer.await(() -> chat.findViewHolderForAdapterPosition(0) != null);
        TextView tip = chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tip);
        assertEquals("a viewer who was never muted", "禁言", tip.getText().toString());

        // Resetting the click clock keeps the row tap from being taken for a fast repeat of an
        // earlier tap.
        AppUtils.setTime(0);
        chat.findViewHolderForAdapterPosition(0).itemView.performClick();
        last(activity).findViewById(R.id.tv_del).performClick();
        // The label changes only after the server answers the mute, so it is polled on a freshly
        // fetched view holder.
        SocialServer.await(() -> "解禁".equals(((TextView) chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tip)).getText().toString()));
        // Code 1000 closes the viewer's socket normally.
        ada.close(1000, null);
    }

    @Test
    public void fiveDoubleTapsShowHeartsAndSendAPraise() {
        LiveNewActivity activity = enter(SocialServer.signIn("13800000006"));
        View room = activity.getWindow().getDecorView();
        int[] chat = new int[2];
        activity.findViewById(R.id.rv).getLocationInWindow(chat);
        // 20 px above the top of the chat list keeps the taps on the room and off the list.
        float x = room.getWidth() / 2f, y = chat[1] - 20; // the room's free middle, above the chat
        for (int i = 0; i < 10; i++) {
            // i % 2 is 0 for the first tap of a pair and 1 for the second, so ten taps make five
            // pairs, each with its second tap 100 ms after its first.
            long t = SystemClock.uptimeMillis() + i % 2 * 100; // the second tap of a pair 100 ms after the first
            room.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            room.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Frames run only after each second tap (20 when i is odd, none when it is even),
            // which keeps a pair from joining up with the next one.
            for (int frame = 0; frame < 20 * (i % 2); frame++) shadowOf(Looper.getMainLooper()).runOneTask(); // some frames between pairs
        }
        // Five pairs of taps give five hearts.
        assertEquals("a heart for each double tap", 5, activity.praiseLayout.getChildCount());
        SocialServer.await(() -> activity.findViewById(R.id.lgs_root).getVisibility() == View.VISIBLE); // the room's praise notice
    }

    private static View last(LiveNewActivity activity) {
        List<View> windows = StartApp.windows(activity);
        return windows.get(windows.size() - 1);
    }
}
