/*
 * Checks the JSON that GameRequestBuilder builds for the start and settle commands: setUp leaves
 * the UserManager singleton with a session time, a key and machine mac-1, each test parses the
 * built string with fastjson and compares fields and signature, and tearDown closes the manager so
 * its session does not reach other tests.
 */
package app.game.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrivel.mwbox.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.update.Md5Utils;

@RunWith(RobolectricTestRunner.class)
public class GameRequestBuilderTest {

    @Before
    public void setUp() {
        // as the server's open message and a player's initSession leave the session
        UserManager.getInstance().onTextReceived("{\"cmd\":\"open\",\"time\":\"42\",\"key\":\"a2V5\"}");
        UserManager.getInstance().initSession("mac-1", 2, 3, 7);
    }

    @After
    public void tearDown() {
        UserManager.getInstance().close();
    }

    private static String sign(String cmd) {
        // The expected signature is the MD5 of user id, command name, session time 42 and session
        // key joined in that order, so a change of order in the builder fails here.
        return Md5Utils.md5String(App.getAppConfig().userId + cmd + "42" + "key");
    }

    @Test
    public void startAndSettleCarryTheSessionAndAreSigned() {
        JSONObject start = JSON.parseObject(GameRequestBuilder.buildStartGame(3));
        assertEquals("startGame", start.getString("cmd"));
        // getString reads the type as text, so this passes whether the builder writes 3 as a
        // number or as a string.
        assertEquals("3", start.getString("type"));
        assertEquals("mac-1", start.getString("mac"));
        assertEquals("42", start.getString("time"));
        assertEquals(sign("startGame"), start.getString("sign"));

        JSONObject settle = JSON.parseObject(GameRequestBuilder.buildSettleEx(3, "sid-9", 2));
        assertEquals("settleEx", settle.getString("cmd"));
        assertEquals("sid-9", settle.getString("settleId"));
        assertEquals(2, settle.getIntValue("downType"));
        assertEquals("mac-1", settle.getString("mac"));
        assertEquals(sign("settleEx"), settle.getString("sign"));
        // a settle before any screenshot session goes without settleId
        assertFalse(JSON.parseObject(GameRequestBuilder.buildSettleEx(3, "", 1)).containsKey("settleId"));
    }
}
