package app.game.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.MessageBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private final List<MessageBean> posted = new ArrayList<>();

    @Subscribe
    public void onMessage(MessageBean bean) {
        posted.add(bean);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        UserManager.getInstance().close();
    }

    /** The codes posted for one server line, in order. */
    private List<Integer> codes(String json) {
        posted.clear();
        UserManager.getInstance().onTextReceived(json);
        List<Integer> what = new ArrayList<>();
        for (MessageBean bean : posted) what.add(bean.what);
        return what;
    }

    private Object only(String json, int what) {
        assertEquals(List.of(what), codes(json));
        return posted.get(0).obj;
    }

    @Test
    public void serverCommandsReachTheCodesThePlayersSubscribeTo() {
        UserManager manager = UserManager.getInstance();

        // open: the time and the decoded key sign every later command; nothing is posted
        assertTrue(codes("{\"cmd\":\"open\",\"time\":\"42\",\"key\":\"a2V5\"}").isEmpty());
        assertEquals("42", manager.getUserId());
        assertEquals("key", manager.getToken());

        // room and seat: enterRoom keeps the room's users, start and settle answer the player
        DeviceUserBaseBean room = (DeviceUserBaseBean) only(
                "{\"cmd\":\"enterRoom\",\"ret\":1,\"mac\":\"m1\",\"roomInfo\":[{\"userId\":\"7\",\"userSeat\":0}]}", 1001);
        assertEquals("m1", room.mac);
        assertEquals("7", manager.getDeviceUsers().get(0).userId);
        assertEquals(1004, ((DeviceUserBaseBean) only("{\"cmd\":\"playUser\",\"ret\":1004}", 1004)).ret);
        assertEquals(1001, ((DeviceUserBaseBean) only("{\"cmd\":\"startGame\",\"ret\":1001,\"code\":2}", 1002)).ret);
        only("{\"cmd\":\"dareStartGame\",\"ret\":1}", 1002);
        only("{\"cmd\":\"settleEx\",\"ret\":1,\"mac\":\"m1\"}", 1003);

        // score: coins and grabs update the labels, the settlement push opens the result
        assertEquals("5", ((ScoreCoinBean) only("{\"cmd\":\"powder\",\"ret\":1,\"coin\":\"5\",\"score\":\"0\"}", 1005)).coin);
        only("{\"cmd\":\"operation\",\"ret\":1,\"score\":\"10\"}", 1005);
        assertEquals("30", ((ScoreCoinBean) only("{\"cmd\":\"gameEnd\",\"ret\":1,\"score\":\"30\"}", 1006)).score);

        // exclusive card: in use goes to the card code, a refusal (ret 1) is a toast
        only("{\"cmd\":\"userCard\",\"ret\":0,\"cardIdOther\":3}", 1014);
        assertEquals("no card", only("{\"cmd\":\"userCard\",\"ret\":1,\"msg\":\"no card\"}", 2));

        // refusals: code 2 asks for a recharge (1), others are a toast (2), whatever the command
        assertEquals("pay", only("{\"cmd\":\"powder\",\"ret\":2,\"code\":2,\"msg\":\"pay\"}", 1));
        assertEquals("busy", only("{\"cmd\":\"startGame\",\"ret\":2,\"code\":0,\"msg\":\"busy\"}", 2));
        assertEquals("first", only("{\"cmd\":\"left\",\"ret\":2,\"code\":0,\"msg\":\"first\"}", 2));

        // pushes: notice, contribution, stop banner, kick
        only("{\"cmd\":\"nof\",\"dareCoin\":\"12\"}", 1010);
        only("{\"cmd\":\"gx\",\"userId\":\"7\"}", 1015);
        assertEquals("stopped", only("{\"cmd\":\"stopMsg\",\"msg\":\"stopped\"}", 1016));
        only("{\"cmd\":\"close\"}", 0);

        // acknowledged moves, lines without a cmd and broken lines post nothing
        assertTrue(codes("{\"cmd\":\"left\",\"ret\":1,\"type\":\"1\"}").isEmpty());
        assertTrue(codes("{\"ret\":2,\"msg\":\"x\"}").isEmpty());
        assertTrue(codes("{not json").isEmpty());
    }
}
