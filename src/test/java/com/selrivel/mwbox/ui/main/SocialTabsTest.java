package com.selrivel.mwbox.ui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.ui.SocialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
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
    public void ladderShowsTheSeasonAndRankIsSortedByScore() throws Exception {
        SocialServer.signIn("13800000005");
        App.getAppConfig().channelCode = "mg360"; // a channel that shows the challenge tab
        App.getAppConfig().refreshGameDisplay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String ladder = open(main, R.id.rb_challenge);
        assertTrue(ladder, ladder.contains("第1赛季 "));
        assertFalse("the season's end date shows", ladder.contains("null"));
        assertTrue(ladder, ladder.contains("去挑战赛"));

        String rank = open(main, R.id.rb_rank);
        assertTrue(rank, rank.indexOf("Cai") < rank.indexOf("Ada") && rank.indexOf("Ada") < rank.indexOf("Ben"));
    }
}
