/*
 * Runs LiveGameManager against an in-process AppServer: setUp starts the server, points
 * LIVE_SOCKET_URL at it, stores a token got by an SMS login and registers for EventBus posts, and
 * the test sets a room, starts the socket and waits for the first MessageLiveBean. tearDown closes
 * the singleton if one was made and shuts the server down, so no socket or server outlives the
 * test.
 */
package app.game.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.MessageLiveBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.common.AppConstants;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.AppServer;

/**
 * The live room socket against the server stand-in: the server's "open" gives the session time
 * and key, and a room set before the socket opened is entered with them at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveGameManagerTest {

    /**
     * onLiveMessage runs on the posting thread, the EventBus default, so this blocking queue
     * carries the beans over to the test thread, which waits on it.
     */
    private final BlockingQueue<MessageLiveBean> received = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        String base = AppServer.start();
        // Set before start() so the manager is pointed at this server's socket.
        AppConstants.LIVE_SOCKET_URL = AppServer.current().liveSocketUrl();
        App.getAppConfig().token = login(base, "13900000001");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // instance stays null when getInstance was never reached, as when setUp failed part way.
        if (LiveGameManager.instance != null) {
            LiveGameManager.instance.close();
        }
        AppServer.current().shutdown();
    }

    @Subscribe
    public void onLiveMessage(MessageLiveBean bean) {
        received.add(bean);
    }

    @Test
    public void openThenEntersThePendingRoom() throws Exception {
        LiveGameManager manager = LiveGameManager.getInstance();
        manager.setConfig(false, "l1", "10003");
        manager.start();

        // A null after ten seconds means no answer came at all.
        MessageLiveBean entered = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no enterRoom answer after open", entered);
        assertEquals(10001, entered.what);
        // The key of "open" arrives Base64 encoded and is kept decoded for signing.
        assertNotNull(manager.getSessionId());
        assertTrue(manager.getAuthKey().length() > 0);
    }

    /**
     * Asks the server for an SMS code, reads that code back from the server, registers with it and
     * returns data.token from the JSON answer.
     */
    private static String login(String base, String phone) throws Exception {
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder().url(base + "app/user/v1/register/sms?mobile=" + phone).build()).execute().close();
        String code = AppServer.current().smsCode(phone);
        String body = client.newCall(new Request.Builder()
                .url(base + "app/user/v1/register?mobile=" + phone + "&smsCode=" + code).build()).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }
}
