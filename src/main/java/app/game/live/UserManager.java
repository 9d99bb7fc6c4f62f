/*
 * Singleton client for the game socket: each text frame is read as JSON and routed by its "cmd"
 * field. The "open" frame logs in with the frame's time and key and posts nothing. Every other
 * known command is turned by GameMessageParser into a message with its own code and posted on
 * EventBus. getInstance builds the client on first use; close shuts it down and drops it.
 */
package app.game.live;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import com.selrivel.mwbox.ui.game.utils.GameMessageParser;
import com.selrivel.mwbox.ui.game.utils.OkWebSocketClient;

/**
 * Lazily created singleton socket client for the game room, the game-side twin of
 * LiveGameManager. It keeps the room's users (OkWebSocketClient's device users) and the current
 * user, and routes server messages by "cmd" to EventBus as the MessageBean codes the player
 * screens subscribe to.
 */
public class UserManager extends OkWebSocketClient {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * client.
     */
    public static volatile UserManager instance;

    /**
     * The user of the current game session; the settings screen keeps its notice switch here.
     */
    public static UserManager currentUser;

    public int tznofState;

    private UserManager() {

    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the client exists. The second
     * check inside the lock stops two threads that both saw null from building two clients.
     * currentUser is pointed at the same object.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                    currentUser = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Null until getInstance first runs, and null again after close.
     */
    public static UserManager getCurrentUser() {
        return currentUser;
    }

    @Override
    public void onTextReceived(String text) {
        try {
            JSONObject jsonObject = new JSONObject(text);
            String type = jsonObject.optString("cmd");
            // Frames with no cmd, or that arrive while gson is still null, are dropped without a
            // message.
            if (TextUtils.isEmpty(type) || gson == null) {
                return;
            }
            Object message;
            // Several commands share a code: startGame and dareStartGame both give 1002, and
            // powder, operation and beans all give 1005.
            switch (type) {
                case "open":
                    // Time and key sign the later game commands (GameRequestBuilder).
                    login(jsonObject.getString("time"), jsonObject.getString("key"));
                    return;
                case "close":
                    message = GameMessageParser.createIntMessage(0, 0);
                    break;
                case "enterRoom":
                    message = GameMessageParser.parseDeviceUserBaseDefault(gson, 1001, 0, text);
                    break;
                case "playUser":
                    message = GameMessageParser.parseDeviceUserBaseDefault(gson, 1004, 0, text);
                    break;
                case "refresh":
                    message = GameMessageParser.parseRefreshScore(gson, 1009, text);
                    break;
                case "startGame":
                case "dareStartGame":
                    message = GameMessageParser.parseDeviceUserBase(gson, 1002, 0, 1, text);
                    break;
                case "settleEx":
                    message = GameMessageParser.parseDeviceUserBase(gson, 1003, 0, 1, text);
                    break;
                case "roomInfo":
                    message = GameMessageParser.parseDeviceUserBase(gson, 1007, 0, 1, text);
                    break;
                case "powder":
                case "operation":
                case "beans":
                    message = GameMessageParser.parseScoreCoin(gson, 1005, 0, text);
                    break;
                case "gameEnd":
                    message = GameMessageParser.parseScoreCoin(gson, 1006, 0, text);
                    break;
                case "gameTip":
                    message = GameMessageParser.parseScoreCoin(gson, 1013, 0, text);
                    break;
                case "nof":
                    message = GameMessageParser.parseGameNof(gson, 1010, text);
                    break;
                case "shMsg":
                    message = GameMessageParser.parseShMsg(gson, 1012, text);
                    break;
                case "shMsgAvg":
                    message = GameMessageParser.parseShMsgAvg(gson, 1017, text);
                    break;
                case "userCard":
                    message = GameMessageParser.parseCardRet(gson, 1014, text);
                    break;
                case "gx":
                    message = GameMessageParser.parseGameGx(gson, 1015, text);
                    break;
                case "dzMsg":
                    message = GameMessageParser.parseDzMsg(gson, 1008, text);
                    break;
                case "favour":
                    message = GameMessageParser.parsePraiseMsg(gson, 1011, text);
                    break;
                case "stopMsg":
                    message = GameMessageParser.createStringMessage(1016, jsonObject.optString("msg"));
                    break;
                default:
                    // Any other refused command still tells the user: code 2 asks for a recharge.
                    if (jsonObject.optInt("ret") != 2) {
                        return;
                    }
                    // With ret 2, code 2 becomes message code 1 and any other code becomes 2. For
                    // example, {"ret":2,"code":5,"msg":"x"} posts code 2 with "x".
                    message = GameMessageParser.createStringMessage(jsonObject.optInt("code") == 2 ? 1 : 2,
                            jsonObject.optString("msg"));
            }
            // Only reached with a message built by a case. The open case and unmatched frames
            // whose ret is not 2 return earlier.
            EventBus.getDefault().post(message);
        } catch (Exception e) {
            // Malformed JSON, or an open frame lacking "time" or "key", lands here. That frame is
            // skipped after printing the trace.
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing both statics makes the next getInstance create a new client and reassign
        // currentUser, instead of returning the closed one.
        instance = null;
        currentUser = null;
    }
}
