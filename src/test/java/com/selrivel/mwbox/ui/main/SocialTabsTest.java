package com.selrivel.mwbox.ui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.ui.SocialServer;

import com.selrivel.mwbox.bean.base.AutoBean;
import com.selrivel.mwbox.ui.challenge.base.CCNestFragment;
import com.selrivel.mwbox.ui.challenge.main.ChallengeAdapter;
import com.selrivel.mwbox.ui.challenge.main.ChallengeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import start.StartApp;

/** The challenge tab (ladder and challenge pages) and the rank tab, opened from the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class SocialTabsTest {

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
    public void ladderShowsTheSeasonRankIsSortedByScoreAndLeavingStopsTheChallengeSwitchers() throws Exception {
        SocialServer.signIn("13800000005");
        App.getAppConfig().channelCode = "mg360"; // a channel that shows the challenge tab
        App.getAppConfig().refreshGameDisplay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String ladder = open(main, R.id.rb_challenge);
        assertTrue(ladder, ladder.contains("第1赛季 "));
        assertFalse("the season's end date shows", ladder.contains("null"));
        assertTrue(ladder, ladder.contains("去挑战赛"));
        CCNestFragment.getInstance().tabLayout.setCurrentTab(1); // the challenge page
        open(main, R.id.rb_challenge);
        ChallengeAdapter adapter = ChallengeFragment.getInstance().adapter;
        ChallengeAdapter.ViewHolder row = (ChallengeAdapter.ViewHolder) adapter.getRecyclerView()
                .findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount());
        row.switcherHelper.setBeans(Collections.singletonList(new AutoBean())); // a row whose rank cycles
        row.switcherHelper.start();
        Handler cycle = ReflectionHelpers.getField(row.switcherHelper, "handler");

        String rank = open(main, R.id.rb_rank);
        assertTrue(rank, rank.indexOf("Cai") < rank.indexOf("Ada") && rank.indexOf("Ada") < rank.indexOf("Ben"));
        assertFalse("the hidden challenge page's switchers stop", cycle.hasMessages(1));
    }
}
