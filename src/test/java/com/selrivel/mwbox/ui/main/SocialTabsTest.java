/*
 * Checks the challenge and rank tabs of MainActivity against the SocialServer data for a signed-in
 * user, using the texts of every visible view, joined with "|", as its evidence. One test walks
 * the ladder page, the rank board, the challenge page with its purchase and challenge dialogs, and
 * the stopping of a row's switcher when the page is hidden. The other test binds ChallengeAdapter
 * directly, then gives one row a shorter rank list and checks which name it shows.
 */
package com.selrivel.mwbox.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.base.AutoBean;
import com.selrivel.mwbox.bean.game.ChallengeBean;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.ui.challenge.main.ChallengeAdapter;
import com.selrivel.mwbox.ui.challenge.main.ChallengeFragment;
import com.selrivel.mwbox.utils.AppUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import start.StartApp;

/** The challenge tab (ladder and challenge pages) and the rank tab, opened from the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class SocialTabsTest {

    /**
     * Clicks the tab and then runs 20 rounds of 100 ms of looper time with 10 ms real sleeps,
     * about 2 s of looper time in total. It returns the texts of the decor view joined by "|",
     * which is why the asserts can match neighbours such as "label|value".
     */
    private static String open(MainActivity main, int tab) throws Exception {
        main.findViewById(tab).performClick();
        for (int t = 0; t < 2000; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        List<String> texts = new ArrayList<>();
        StartApp.texts(main.getWindow().getDecorView(), texts);
        return String.join("|", texts);
    }

    @Test
    public void ladderRankBoardsChallengeRowsAndLeavingStopsTheSwitchers() throws Exception {
        SocialServer.signIn("13800000005");
        App.getAppConfig().channelCode = "mg360"; // a channel that shows the challenge tab
        // The tab list depends on the channel, so it is recomputed after the channel changes and
        // before the activity is built.
        App.getAppConfig().refreshGameDisplay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String ladder = open(main, R.id.rb_challenge);
        assertTrue(ladder, ladder.contains("第1赛季 "));
        assertFalse("the season's end date shows", ladder.contains("null"));
        assertTrue(ladder, ladder.contains("去挑战赛"));
        // each row holds its own period's points; the signed-in user has a place on the board
        assertTrue(ladder, ladder.matches(".*季积分 [1-9]\\d* 月积分 [1-9].*"));
        assertFalse(ladder, ladder.contains("我的周排名|0|"));

        // the circus board of this week: the rounds played on the circus machines this week
        String rank = open(main, R.id.rb_rank);
        // Checks that one name is present and ranked ahead of the other.
        assertTrue(rank, rank.indexOf("Cai") >= 0 && rank.indexOf("Cai") < rank.indexOf("Ben"));
        assertFalse("Ada played no circus round this week", rank.contains("Ada"));

        // the challenge page: its rows, the card purchase and a challenge (the fragments are single instances)
        open(main, R.id.rb_challenge);
        main.findViewById(R.id.nest_tab_tv).performClick();
        // Opening the tab again gives the challenge page its own time to load before its texts are
        // read.
        String page = open(main, R.id.rb_challenge);
        assertTrue(page, page.contains("5分钟") && !page.contains("null"));

        // Each click that follows a click resets AppUtils' timer first, so it is not dropped as a
        // fast click.
        AppUtils.setTime(0);
        main.findViewById(R.id.ll_coin).performClick();
        // This reads every window, not only the decor view, because the purchase content shows in
        // a separate dialog window.
        assertTrue(texts(main), texts(main).contains("30"));
        AppUtils.setTime(0);
        RecyclerView rows = ChallengeFragment.getInstance().getView().findViewById(R.id.rv);
        // A RecyclerView only creates view holders after a measure and layout. Without this step,
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_now).performClick();
        SocialServer.await(() -> texts(main).contains("10|20|50"));

        // leaving the challenge page stops its rows' switchers (a row whose rank cycles)
        ChallengeAdapter adapter = ChallengeFragment.getInstance().adapter;
        // Adapter positions include the header rows, so the header count is the position of the
        // first data row.
        ChallengeAdapter.ViewHolder row = (ChallengeAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount());
        row.switcherHelper.setBeans(Collections.singletonList(new AutoBean()));
        row.switcherHelper.start();
        // Takes the switcher's private handler so the test can check its queue after the page is
        // hidden.
        Handler cycle = ReflectionHelpers.getField(row.switcherHelper, "handler");
        open(main, R.id.rb_rank);
        // Once the rank tab hides the challenge page, no message with what 1 may remain queued.
        assertFalse("the hidden challenge page's switchers stop", cycle.hasMessages(1));
    }

    @Test
    public void aRecycledChallengeRowWithAShorterRankListShowsItsFirstName() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setItemAnimator(null); // a changed row is bound again in its own holder
        ChallengeAdapter adapter = new ChallengeAdapter();
        rows.setAdapter(adapter);
        ChallengeBean challenge = new ChallengeBean();
        challenge.mDareRankList = Arrays.asList(new AutoBean(), new AutoBean(), new AutoBean());
        // Binds one challenge whose rank list has three entries, so the row's switcher has names
        // to cycle through.
        adapter.notifyDataChanged(true, Collections.singletonList(challenge));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200)); // the first two names shown
        AutoBean only = new AutoBean();
        only.nickName = "Ada";
        challenge.mDareRankList = Collections.singletonList(only);
        // Shortens the list to one named entry and rebinds the same holder, after the switcher has
        // already moved past the first name.
        adapter.notifyItemChanged(0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // Runs a single pending task on the main looper, then reads the switcher's current view,
        // which must show the only remaining name.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ChallengeAdapter.ViewHolder row = (ChallengeAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0);
        assertEquals("Ada", ((TextView) row.switcher.getCurrentView().findViewById(R.id.aws_tip)).getText().toString());
    }

    /**
     * Gathers texts from every window of the activity, including dialogs, and joins them with "|".
     */
    private static String texts(MainActivity main) {
        List<String> texts = new ArrayList<>();
        for (android.view.View w : StartApp.windows(main)) StartApp.texts(w, texts);
        return String.join("|", texts);
    }
}
