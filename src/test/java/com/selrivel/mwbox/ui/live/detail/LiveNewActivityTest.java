package com.selrivel.mwbox.ui.live.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.LiveInfoBaseBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.MyEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppConstants;
import app.game.live.LiveGameManager;
import server.AppServer;

/** The live room, opened with the bean the lobby's live mini-window fetches, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveNewActivityTest {

    @After
    public void tearDown() {
        if (LiveGameManager.instance != null) LiveGameManager.instance.close();
    }

    @Test
    public void hostEntersTheRoomChatsAndTheMessageComesBack() throws Exception {
        HttpApi api = SocialServer.signIn("13800000003");
        AppConstants.LIVE_SOCKET_URL = AppServer.current().liveSocketUrl();
        App.getAppConfig().isAdmin = true; // as UserSession sets it from the user's mangeFlag
        // What GameMainPresenter.loadLiveInfo hands to openLive.
        LiveInfoBaseBean base = api.getLiveDetail(AppConstants.GAME_BACKUP_URL + "live/user/v2/live/list").toBlocking().single().data;
        base.liveInfo.mLiveUserFlag = base.liveUserFlag;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveNewActivity.class).putExtra("liveBean", base.liveInfo);
        LiveNewActivity activity = Robolectric.buildActivity(LiveNewActivity.class, intent).setup().get();

        TextView num = activity.findViewById(R.id.tv_num);
        SocialServer.await(() -> activity.findViewById(R.id.civ_head0).getVisibility() == View.VISIBLE);
        assertEquals("1", num.getText().toString());
        assertEquals("the host may send welfare", View.VISIBLE, activity.findViewById(R.id.live_send_gif).getVisibility());

        activity.findViewById(R.id.bottom_edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_edit_root).getVisibility());
        ((MyEditText) activity.findViewById(R.id.live_edit)).setText("hello room");
        Thread.sleep(AppUtils.CLICK_INTERVAL); // taps closer together count as one
        activity.findViewById(R.id.live_edit_send).performClick();
        SocialServer.await(() -> activity.msgAdapter.getItemCount() > 0);
        assertTrue(activity.msgAdapter.getItem(0).mMsg.contains("hello room"));
    }
}
