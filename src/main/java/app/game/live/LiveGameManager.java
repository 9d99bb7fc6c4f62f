/*
 * Lazily created singleton live-room socket client that turns incoming JSON messages into EventBus
 * events. onMessageReceived reads the "cmd" field. "open" hands its time and key to
 * setSessionData, and each other recognised command is parsed by GameMessageParser with its own
 * numeric code and posted. close() drops the singleton so the next getInstance() builds a fresh
 * client.
 */
package app.game.live;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import com.selrivel.mwbox.ui.game.utils.GameMessageParser;
import com.selrivel.mwbox.ui.game.utils.LiveWebSocketClient;

public class LiveGameManager extends LiveWebSocketClient {

    /**
     * volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    public static volatile LiveGameManager instance;

    private LiveGameManager(){

    }

    public static LiveGameManager getInstance(){
        if(instance ==null){
            synchronized (LiveGameManager.class) {
                if (instance == null) {
                    instance = new LiveGameManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onMessageReceived(String text) {
        try{
            JSONObject jsonObject = new JSONObject(text);
            String type = "";
            // A missing cmd leaves type empty, and the message is then ignored.
            if (jsonObject.has("cmd")){
                type = jsonObject.getString("cmd");
            }
            if (!TextUtils.isEmpty(type)) {
                // Messages are dropped while the inherited gson field is null.
                if (gson == null) {
                    return;
                }
                if (TextUtils.equals(type, "open")) {
                    setSessionData(jsonObject.getString("time"), jsonObject.getString("key"));
                } else if (TextUtils.equals(type, "enterRoom")){
                    EventBus.getDefault().post(GameMessageParser.parseLiveMsg(gson, 10001, text));
                } else if (TextUtils.equals(type, "chatRoom")){
                    EventBus.getDefault().post(GameMessageParser.parseLiveMsg(gson, 10002, text));
                } else if (TextUtils.equals(type, "welfare")){
                    EventBus.getDefault().post(GameMessageParser.parseLiveMsg(gson, 10003, text));
                } else if (TextUtils.equals(type, "welfareReceive")){
                    EventBus.getDefault().post(GameMessageParser.parseLiveReceive(gson, 10004, text));
                } else if (TextUtils.equals(type, "mushin")){
                    EventBus.getDefault().post(GameMessageParser.parseLiveMsg(gson, 10005, text));
                } else if (TextUtils.equals(type, "gift")){
                    EventBus.getDefault().post(GameMessageParser.parseLiveMsgGift(gson, 10006, text));
                } else if (TextUtils.equals(type, "liveEnd")) {
                    // liveEnd carries no payload to parse, only its int liveStatus.
                    EventBus.getDefault().post(GameMessageParser.createLiveMessage(10007, jsonObject.getInt("liveStatus")));
                } else if (TextUtils.equals(type, "praise")) {
                    EventBus.getDefault().post(GameMessageParser.parseLiveMsgGift(gson, 10008, text));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the static reference means the next getInstance() creates a new client rather
        // than returning the closed one.
        instance = null;
    }
}
