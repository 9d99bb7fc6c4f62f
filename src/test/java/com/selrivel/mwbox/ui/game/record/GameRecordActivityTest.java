/*
 * Drives the records screen under Robolectric and checks it against the AppServer. A signed-in
 * user's HttpApi first seeds the data: paid deposit orders, or a score exchange. The first test
 * opens the deposit tab and follows it from a page of ten, through a load-more, to a delete
 * confirmed in a dialog, then checks that the server's own record list has lost the row. The
 * second test reads the newest coin record and the newest point record that a single exchange
 * writes.
 */
package com.selrivel.mwbox.ui.game.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.GameRecordBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.ui.SocialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.AppConstants;
import server.AppServer;
import start.StartApp;

/** The records screen on its deposit tab, as the gameRecord deep link opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameRecordActivityTest {

    /**
     * Twelve orders against a page of ten give one full page and one load-more of two, and the
     * delete then takes the count from 12 to 11.
     */
    @Test
    public void depositTabPagesLoadsMoreAndDeletesAfterConfirm() {
        HttpApi api = SocialServer.signIn("13800000001");
        for (int i = 0; i < 12; i++) {
            // an order for the 98 RMB pack d6 with the 10% coin card n1 that the payment provider reports paid
            AppServer.current().paid(api.getDepositCreate(5, 2, "ali", "d6", "", "", "", "n1").toBlocking().single().data.platformOrder);
        }
        // The "page" extra of 2 is what makes the screen show the deposit list that depositAdapter
        // holds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRecordActivity.class).putExtra("page", 2);
        GameRecordActivity activity = Robolectric.buildActivity(GameRecordActivity.class, intent).setup().get();
        // The first request returns ten of the twelve rows, and it lands asynchronously, so the
        // count is polled rather than read once.
        SocialServer.await(() -> activity.depositAdapter.getDataSize() == 10);

        activity.refreshLayout.autoLoadMore();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pull-up animation
        SocialServer.await(() -> activity.depositAdapter.getDataSize() == 12);

        // The id is read before the delete so the server's list can be searched for it afterwards.
        String id = activity.depositAdapter.getItem(0).id;
        // 5% of the 980 coins is 49 and 10% of the 98 RMB is 98, so 980 + 20 + 49 + 98 = 1147.
        assertEquals("980 coins, a bonus of 20, V3's 5% extra of 49 and the card's 10% of 98 for 98 RMB", "+1147", activity.depositAdapter.getItem(0).score);
        activity.depositList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_del).performClick();
        // The activity's own window counts as one, so a size of two means exactly one dialog on
        // top of it.
        List<View> windows = StartApp.windows(activity);
        assertEquals("the confirm dialog shows", 2, windows.size());
        windows.get(1).findViewById(R.id.tv_right).performClick();
        SocialServer.await(() -> activity.depositAdapter.getDataSize() == 11);
        // Reading the server's private list by reflection proves the row is gone on the server,
        // not only from the adapter.
        List<JsonObject> records = ReflectionHelpers.getField(AppServer.current(), "records");
        assertTrue(records.stream().noneMatch(r -> r.get("id").getAsString().equals(id)));
    }

    @Test
    public void anExchangeWritesItsCoinAndPointRecords() {
        HttpApi api = SocialServer.signIn("13800000001");
        api.getExGame(AppConstants.GAME_API_URL + "game/user/v1/score/exchange", "15", 1).toBlocking().single();
        String url = AppConstants.GAME_API_URL + "game/user/v1/user/record";
        // The last argument picks the record kind: 2 gives the coin record with direction 2, and 1
        // gives the point record with direction 1.
        GameRecordBean coin = api.getGameRecordOther(url, 5, 10, 1, 2).toBlocking().single().data.get(0);
        GameRecordBean points = api.getGameRecordOther(url, 5, 10, 1, 1).toBlocking().single().data.get(0);
        assertEquals("15 coins in", 2, coin.direction);
        assertEquals("points out", 1, points.direction);
        // 15 coins at 80 points each is 15 × 80 = 1200 points.
        assertEquals("a V3 member pays 80 points a coin", "1200", points.score);
    }
}
