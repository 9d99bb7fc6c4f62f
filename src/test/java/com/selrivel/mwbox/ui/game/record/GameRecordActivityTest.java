package com.selrivel.mwbox.ui.game.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrivel.mwbox.R;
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

import server.AppServer;
import start.StartApp;

/** The records screen on its deposit tab, as the gameRecord deep link opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameRecordActivityTest {

    @Test
    public void depositTabPagesLoadsMoreAndDeletesAfterConfirm() {
        SocialServer.signIn("13800000001");
        List<JsonObject> records = ReflectionHelpers.getField(AppServer.current(), "records");
        for (int i = 0; i < 12; i++) {
            records.add(JsonParser.parseString("{id:d" + i + ",userId:'10001',type:3,remark:deposit,score:'10',amount:'10',direction:2,createTime:'2026-01-01'}").getAsJsonObject());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRecordActivity.class).putExtra("page", 2);
        GameRecordActivity activity = Robolectric.buildActivity(GameRecordActivity.class, intent).setup().get();
        SocialServer.await(() -> activity.depositAdapter.getDataSize() == 10);

        activity.refreshLayout.autoLoadMore();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pull-up animation
        SocialServer.await(() -> activity.depositAdapter.getDataSize() == 12);

        activity.depositList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_del).performClick();
        List<View> windows = StartApp.windows(activity);
        assertEquals("the confirm dialog shows", 2, windows.size());
        windows.get(1).findViewById(R.id.tv_right).performClick();
        SocialServer.await(() -> activity.depositAdapter.getDataSize() == 11);
        assertTrue(records.stream().noneMatch(r -> r.get("id").getAsString().equals("d0")));
    }
}
