/*
 * Robolectric tests that open the lobby's collection screens and claim a task reward against a
 * fresh server that SocialServer starts and signs a user into. The first test builds each of three
 * activities with setup(), pumps the main looper so queued answers reach the screen, and checks
 * that none has finished itself. The second test plays two won rounds over the game socket and
 * reads the coin balance. It then taps the first task's claim image on BblCollectActivity and
 * waits for "+20 coins" in any window. Finally it checks the balance rose by exactly 20 and that
 * two burst records exist, the first receivable for "10".
 */
package com.selrivel.mwbox.dialog.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConstants;

import com.selrivel.mwbox.dialog.sh.bbl.BblCollectActivity;
import com.selrivel.mwbox.dialog.sh.mgc.MgcRankNewActivity;
import com.selrivel.mwbox.dialog.sh.tbj.TbjHappyActivity;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.sh.BaoJiBaseRecordBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.ui.SocialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import start.StartApp;

/** The lobby's three collection screens, opened with the plain Intent the lobby builds for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivitiesTest {

    @Test
    public void eachCollectionScreenOpensAndLoadsWithoutCrashing() throws Exception {
        // One server and one signed-in user serve all three screens; the loop below does not sign
        // in again between them.
        SocialServer.signIn("13800000001");
        for (Class<? extends Activity> screen : java.util.Arrays.asList(BblCollectActivity.class, MgcRankNewActivity.class, TbjHappyActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Twenty rounds of idling with a 20 ms sleep, about 400 ms in all, give background
            // requests time to answer and post their results to the main looper before the check.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // The class's simple name is the failure message, so a failing run says which of the
            // three screens closed.
            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void wonGemRoundsBringCardsThatATaskTurnsIntoCoinsAndBursts() throws Exception {
        HttpApi api = SocialServer.signIn("13800000001");
        SocialServer.playRound("bbl-5-1");
        SocialServer.playRound("bbl-5-1");
        // The balance is read before the screen opens and serves as the baseline for the +20 check
        // at the end.
        long coins = Long.parseLong(api.getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score").toBlocking().single().data.gameCoin);

        BblCollectActivity activity = Robolectric.buildActivity(BblCollectActivity.class).setup().get();
        RecyclerView tasks = activity.findViewById(R.id.task_rv);
        // Polls the adapter while running the main looper, so the screen's own request can fill
        // the task list before any row is touched.
        SocialServer.await(() -> tasks.getAdapter().getItemCount() == 2);
        activity.<RadioButton>findViewById(R.id.rb_task).performClick();
        ShadowLooper.idleMainLooper();
        // Both measure specs are 0, that is UNSPECIFIED, and the explicit 1000 by 2000 layout
        // makes the rows exist as view holders; without it findViewHolderForAdapterPosition(0) can
        // return null.
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1000, 2000);
        tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_ex).performClick();
        List<String> texts = new ArrayList<>();
        SocialServer.await(() -> {
            // Clearing on each poll keeps only the text currently on screen, so stale text from an
            // earlier poll cannot satisfy the wait.
            texts.clear();
            for (android.view.View w : StartApp.windows(activity)) StartApp.texts(w, texts);
            return texts.contains("+20 coins");
        });
        assertEquals(coins + 20, Long.parseLong(api.getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score").toBlocking().single().data.gameCoin));

        // First page, ten records per page; two rounds were played, so two bursts are expected.
        BaoJiBaseRecordBean bursts = api.getBaoJiRecord(1, 10).toBlocking().single().data;
        assertEquals("each round won five stakes", 2, bursts.burstList.size());
        assertEquals("10", api.getBaoJiReceive(bursts.burstList.get(0).id).toBlocking().single().data);
    }
}
