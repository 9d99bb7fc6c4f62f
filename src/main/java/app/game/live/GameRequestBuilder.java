/*
 * Builds the JSON command strings sent over the game and live-room sockets. Each builder places
 * its command name in "cmd", a "time" value, a "sign" from buildSign over that same command name
 * and time, and the app version. Game-room builders take time and key from UserManager's getUserId
 * and getToken, and most of them also send the device MAC. Live-room builders, from buildMushin
 * through buildWelfare, take them from LiveGameManager's getSessionId and getAuthKey. Some
 * messages go through fastjson's JSONObject, which keeps int values as JSON numbers. Others come
 * from String.format templates, which place every value inside quotes as a string.
 */
package app.game.live;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.LiveGiftBean;

import app.update.Md5Utils;
import app.util2.PreferenceUtils;

public class GameRequestBuilder {

    /**
     * gameType is sent as a string under "type" and business under "coin". userType is "1" when
     * the app config's isAndroid flag is set and "2" otherwise.
     */
    public static String buildDareStart(int gameType, String business){
        String time = UserManager.getInstance().getUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "dareStartGame");
        jsonObject.put("sign", buildSign("dareStartGame", time, UserManager.getInstance().getToken()));
        jsonObject.put("time", time);
        jsonObject.put("type", String.valueOf(gameType));
        jsonObject.put("mac", UserManager.getInstance().getDeviceMac());
        jsonObject.put("userType", App.getAppConfig().isAndroid ? "1" : "2");
        jsonObject.put("coin", business);
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * gameType and roomGroup come from UserManager's getErrorCode and getType and are placed as
     * returned, the same pair buildPlayUser sends.
     */
    public static String buildRefresh(){
        String time = UserManager.getInstance().getUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "refresh");
        jsonObject.put("sign", buildSign("refresh", time, UserManager.getInstance().getToken()));
        jsonObject.put("time", time);
        jsonObject.put("gameType", UserManager.getInstance().getErrorCode());
        jsonObject.put("roomGroup", UserManager.getInstance().getType());
        jsonObject.put("mac", UserManager.getInstance().getDeviceMac());
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * otherCardNum goes out under the key "cardIdOther".
     */
    public static String buildUserCard(String cardNum, String otherCardNum){
        String time = UserManager.getInstance().getUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "userCard");
        jsonObject.put("sign", buildSign("userCard", time, UserManager.getInstance().getToken()));
        jsonObject.put("time", time);
        jsonObject.put("mac", UserManager.getInstance().getDeviceMac());
        jsonObject.put("userType", App.getAppConfig().isAndroid ? "1" : "2");
        jsonObject.put("version", App.getAppConfig().getVersion());
        jsonObject.put("cardNum", cardNum);
        jsonObject.put("cardIdOther", otherCardNum);
        return jsonObject.toJSONString();
    }

    public static String buildPlayUser(){
        String time = UserManager.getInstance().getUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "playUser");
        jsonObject.put("sign", buildSign("playUser", time, UserManager.getInstance().getToken()));
        jsonObject.put("time", time);
        jsonObject.put("gameType", UserManager.getInstance().getErrorCode());
        jsonObject.put("roomGroup", UserManager.getInstance().getType());
        jsonObject.put("mac", UserManager.getInstance().getDeviceMac());
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * dealMoney is sent as "type" and manageMoney as "score". userId comes from the app config,
     * not from UserManager.
     */
    public static String buildBeans(String dealMoney, String manageMoney){
        String time = UserManager.getInstance().getUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "beans");
        jsonObject.put("sign", buildSign("beans", time, UserManager.getInstance().getToken()));
        jsonObject.put("time", time);
        jsonObject.put("mac", UserManager.getInstance().getDeviceMac());
        jsonObject.put("userId", App.getAppConfig().userId);
        jsonObject.put("type", dealMoney);
        jsonObject.put("score", manageMoney);
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    public static String buildEnterRoom(){
        // An empty or missing stored nickname or picture is replaced with "" further down, so
        // userNick and userImage always carry a string.
        String userNick = PreferenceUtils.getString("user_key_nickname");
        String userPic = PreferenceUtils.getString("user_key_userpic");
        String time = UserManager.getInstance().getUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "enterRoom");
        jsonObject.put("sign", buildSign("enterRoom", time, UserManager.getInstance().getToken()));
        jsonObject.put("time", time);
        jsonObject.put("mac", UserManager.getInstance().getDeviceMac());
        jsonObject.put("roomGroup", UserManager.getInstance().getType());
        // The channel value is fixed at "2" for this game-room entry.
        jsonObject.put("channel", "2");
        jsonObject.put("userId", App.getAppConfig().userId);
        jsonObject.put("version", App.getAppConfig().getVersion());
        jsonObject.put("userNick", TextUtils.isEmpty(userNick) ? "" : userNick);
        jsonObject.put("userImage", TextUtils.isEmpty(userPic) ? "" : userPic);
        jsonObject.put("gameType", UserManager.getInstance().getErrorCode());
        jsonObject.put("rankUrl", App.getAppConfig().rankUrl);
        jsonObject.put("rankName", App.getAppConfig().rankName);
        jsonObject.put("rankId", App.getAppConfig().rankId);
        jsonObject.put("userType", App.getAppConfig().isAndroid ? "1" : "2");
        jsonObject.put("userSeat", UserManager.getInstance().getExtraCode());
        // An empty grade in the app config falls back to "1".
        jsonObject.put("grade", (TextUtils.isEmpty(App.getAppConfig().grade) ? "1" : App.getAppConfig().grade));
        String teamNo = UserManager.getInstance().getTag();
        // The three team fields are added only when UserManager's tag is non-empty. Otherwise the
        // message has no teamNo, teamGroup or teamMange keys.
        if (!TextUtils.isEmpty(teamNo)){
            jsonObject.put("teamNo", teamNo);
            jsonObject.put("teamGroup", UserManager.getInstance().getExtra());
            jsonObject.put("teamMange", UserManager.getInstance().isFlag());
        }
        return jsonObject.toJSONString();
    }

    /**
     * type selects the command: 0 is next, 1 is up, 2 is left and any other value is right. The
     * four templates differ only in that cmd, which is also the string passed to buildSign. For
     * example, type 2 with roomGroup 3 gives cmd "left" with "type":"3".
     */
    public static String buildMoveCommand(int type, int roomGroup){
        String time = UserManager.getInstance().getUserId();
        if (type == 0){
            // Template slots: %1$s is the MAC, %2$s is roomGroup under the key "type", %3$s is
            // time, %4$s is the sign and %5$s is the version.
            return String.format("{\"cmd\":\"next\",\"mac\":\"%1$s\",\"type\":\"%2$s\",\"time\":\"%3$s\",\"sign\":\"%4$s\",\"version\":\"%5$s\"}",
                    UserManager.getInstance().getDeviceMac(), String.valueOf(roomGroup), time, buildSign("next", time, UserManager.getInstance().getToken()),
                    App.getAppConfig().getVersion());
        } else if (type == 1){//向上
            return String.format("{\"cmd\":\"up\",\"mac\":\"%1$s\",\"type\":\"%2$s\",\"time\":\"%3$s\",\"sign\":\"%4$s\",\"version\":\"%5$s\"}",
                    UserManager.getInstance().getDeviceMac(), String.valueOf(roomGroup), time, buildSign("up", time, UserManager.getInstance().getToken()),
                    App.getAppConfig().getVersion());
        } else if (type == 2){//向左
            return String.format("{\"cmd\":\"left\",\"mac\":\"%1$s\",\"type\":\"%2$s\",\"time\":\"%3$s\",\"sign\":\"%4$s\",\"version\":\"%5$s\"}",
                    UserManager.getInstance().getDeviceMac(), String.valueOf(roomGroup), time, buildSign("left", time, UserManager.getInstance().getToken()),
                    App.getAppConfig().getVersion());
        } else {//向右
            return String.format("{\"cmd\":\"right\",\"mac\":\"%1$s\",\"type\":\"%2$s\",\"time\":\"%3$s\",\"sign\":\"%4$s\",\"version\":\"%5$s\"}",
                    UserManager.getInstance().getDeviceMac(), String.valueOf(roomGroup), time, buildSign("right", time, UserManager.getInstance().getToken()),
                    App.getAppConfig().getVersion());
        }
    }

    /**
     * Uses the same template as the move commands with cmd "stop". roomGroup again goes under
     * "type".
     */
    public static String buildStop(int roomGroup){
        String time = UserManager.getInstance().getUserId();
        return String.format("{\"cmd\":\"stop\",\"mac\":\"%1$s\",\"type\":\"%2$s\",\"time\":\"%3$s\",\"sign\":\"%4$s\",\"version\":\"%5$s\"}",
                UserManager.getInstance().getDeviceMac(), String.valueOf(roomGroup), time, buildSign("stop", time, UserManager.getInstance().getToken()),
                App.getAppConfig().getVersion());
    }

    /**
     * Identical to buildStop except that "stopEx" is both the cmd and the signed command name.
     */
    public static String buildStopEx(int roomGroup){
        String time = UserManager.getInstance().getUserId();
        return String.format("{\"cmd\":\"stopEx\",\"mac\":\"%1$s\",\"type\":\"%2$s\",\"time\":\"%3$s\",\"sign\":\"%4$s\",\"version\":\"%5$s\"}",
                UserManager.getInstance().getDeviceMac(), String.valueOf(roomGroup), time, buildSign("stopEx", time, UserManager.getInstance().getToken()),
                App.getAppConfig().getVersion());
    }

    /**
     * Live-room message signed with LiveGameManager's session values. status stays an int, so
     * liveStatus is a JSON number.
     */
    public static String buildMushin(String userId, int status){
        String time = LiveGameManager.getInstance().getSessionId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "mushin");
        jsonObject.put("sign", buildSign("mushin", time, LiveGameManager.getInstance().getAuthKey()));
        jsonObject.put("time", time);
        jsonObject.put("userId", userId);
        jsonObject.put("liveStatus", status);
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * The chat text goes under "msgInfo". Because JSONObject serializes it, quotes or other
     * special characters in the text are escaped.
     */
    public static String buildChatRoom(String msg){
        String time = LiveGameManager.getInstance().getSessionId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "chatRoom");
        jsonObject.put("sign", buildSign("chatRoom", time, LiveGameManager.getInstance().getAuthKey()));
        jsonObject.put("time", time);
        jsonObject.put("msgInfo", msg);
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * Live-room counterpart of buildEnterRoom. It has no MAC, team or seat fields and is signed
     * with LiveGameManager's session values.
     */
    public static String buildLiveEnterRoom(){
        String userNick = PreferenceUtils.getString("user_key_nickname");
        String userPic = PreferenceUtils.getString("user_key_userpic");
        String time = LiveGameManager.getInstance().getSessionId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "enterRoom");
        jsonObject.put("sign", buildSign("enterRoom", time, LiveGameManager.getInstance().getAuthKey()));
        jsonObject.put("time", time);
        jsonObject.put("userId", App.getAppConfig().userId);
        jsonObject.put("version", App.getAppConfig().getVersion());
        jsonObject.put("userNick", TextUtils.isEmpty(userNick) ? "" : userNick);
        jsonObject.put("userImage", TextUtils.isEmpty(userPic) ? "" : userPic);
        jsonObject.put("rankUrl", App.getAppConfig().rankUrl);
        jsonObject.put("rankName", App.getAppConfig().rankName);
        jsonObject.put("rankId", App.getAppConfig().rankId);
        // Unlike the game-room builders, userType here follows LiveGameManager.isLiveRoom(): "1"
        // when true, "2" otherwise.
        jsonObject.put("userType", LiveGameManager.getInstance().isLiveRoom() ? "1" : "2");

        // liveUserId comes from getRoomKey and liveId from getPendingInitMsg; buildLiveExitRoom
        // sends the same liveId.
        jsonObject.put("liveUserId", LiveGameManager.getInstance().getRoomKey());
        jsonObject.put("liveId", LiveGameManager.getInstance().getPendingInitMsg());
        return jsonObject.toJSONString();
    }

    /**
     * gift must be non-null because its fields are read directly. Its svgaPic field is sent under
     * the key "svgPic".
     */
    public static String buildGift(LiveGiftBean gift){
        String time = LiveGameManager.getInstance().getSessionId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "gift");
        jsonObject.put("sign", buildSign("gift", time, LiveGameManager.getInstance().getAuthKey()));
        jsonObject.put("time", time);

        jsonObject.put("giftId", gift.giftId);
        jsonObject.put("score", gift.score);
        jsonObject.put("svgPic", gift.svgaPic);
        jsonObject.put("showPic", gift.showPic);
        jsonObject.put("giftName", gift.giftName);

        jsonObject.put("liveUserId", LiveGameManager.getInstance().getRoomKey());
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * Shares the cmd "exitRoom" with buildGameExitRoom but is signed with the live session values
     * and carries liveId instead of the MAC.
     */
    public static String buildLiveExitRoom(){
        String time = LiveGameManager.getInstance().getSessionId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "exitRoom");
        jsonObject.put("sign", buildSign("exitRoom", time, LiveGameManager.getInstance().getAuthKey()));
        jsonObject.put("time", time);

        jsonObject.put("liveId", LiveGameManager.getInstance().getPendingInitMsg());
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    public static String buildLiveHeartbeat(){
        String time = LiveGameManager.getInstance().getSessionId();
        // The live heartbeat carries only cmd, time, sign and version, the same template
        // buildGameHeartbeat fills with UserManager's values.
        return String.format("{\"cmd\":\"heartbeat\",\"time\":\"%1$s\",\"sign\":\"%2$s\",\"version\":\"%3$s\"}",
                time, buildSign("heartbeat", time, LiveGameManager.getInstance().getAuthKey()),
                App.getAppConfig().getVersion());
    }

    /**
     * praiseNum is sent as given, as a string, together with the room key under "liveUserId".
     */
    public static String buildPraise(String praiseNum){
        String time = LiveGameManager.getInstance().getSessionId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "praise");
        jsonObject.put("sign", buildSign("praise", time, LiveGameManager.getInstance().getAuthKey()));
        jsonObject.put("time", time);

        jsonObject.put("praiseNum", praiseNum);
        jsonObject.put("liveUserId", LiveGameManager.getInstance().getRoomKey());
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * LiveReceiveDialog sends this when its image is tapped, passing the welfareId it stored in
     * showOpenState.
     */
    public static String buildWelfareReceive(String id){
        String time = LiveGameManager.getInstance().getSessionId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "welfareReceive");
        jsonObject.put("sign", buildSign("welfareReceive", time, LiveGameManager.getInstance().getAuthKey()));
        jsonObject.put("time", time);
        jsonObject.put("liveUserId", LiveGameManager.getInstance().getRoomKey());
        jsonObject.put("welfareId", id);
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * name is sent as "number" and welfareCode as "coin". coinTime and coinType stay JSON numbers.
     */
    public static String buildWelfare(String name, String welfareCode, int coinTime, int coinType){
        String time = LiveGameManager.getInstance().getSessionId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "welfare");
        jsonObject.put("sign", buildSign("welfare", time, LiveGameManager.getInstance().getAuthKey()));
        jsonObject.put("time", time);
        jsonObject.put("coinType", coinType);
        jsonObject.put("number", name);
        jsonObject.put("coin", welfareCode);
        jsonObject.put("coinTime", coinTime);
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * autoType is an int filled into a %s slot, so it is sent as its decimal text inside quotes,
     * like roomGroup.
     */
    public static String buildAutoLaunch(int roomGroup, int autoType){
        String time = UserManager.getInstance().getUserId();
        return String.format("{\"cmd\":\"autoLaunch\",\"mac\":\"%1$s\",\"type\":\"%2$s\",\"autoType\":\"%3$s\",\"time\":\"%4$s\",\"sign\":\"%5$s\",\"version\":\"%6$s\"}",
                UserManager.getInstance().getDeviceMac(), String.valueOf(roomGroup), autoType, time, buildSign("autoLaunch", time, UserManager.getInstance().getToken()),
                App.getAppConfig().getVersion());
    }

    /**
     * roomGroup is converted to a string before it is put under "type", matching the
     * template-built commands.
     */
    public static String buildMultiple(int roomGroup){
        String time = UserManager.getInstance().getUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "multiple");
        jsonObject.put("sign", buildSign("multiple", time, UserManager.getInstance().getToken()));
        jsonObject.put("time", time);
        jsonObject.put("type", String.valueOf(roomGroup));
        jsonObject.put("mac", UserManager.getInstance().getDeviceMac());
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * Sends "type":"1" with no roomGroup argument. buildOperationWithType(1) yields the same
     * fields and values with the keys in a different order, and the same sign.
     */
    public static String buildOperationOne(){
        String time = UserManager.getInstance().getUserId();
        return String.format("{\"cmd\":\"operation\",\"type\":\"1\",\"mac\":\"%1$s\",\"time\":\"%2$s\",\"sign\":\"%3$s\",\"version\":\"%4$s\"}",
                UserManager.getInstance().getDeviceMac(),  time, buildSign("operation", time, UserManager.getInstance().getToken()),
                App.getAppConfig().getVersion());
    }

    /**
     * Same command as buildOperationOne, but the caller supplies the type value.
     */
    public static String buildOperationWithType(int roomGroup){
        String time = UserManager.getInstance().getUserId();
        return String.format("{\"cmd\":\"operation\",\"mac\":\"%1$s\",\"type\":\"%2$s\",\"time\":\"%3$s\",\"sign\":\"%4$s\",\"version\":\"%5$s\"}",
                UserManager.getInstance().getDeviceMac(), String.valueOf(roomGroup), time, buildSign("operation", time, UserManager.getInstance().getToken()),
                App.getAppConfig().getVersion());
    }

    /**
     * Game-room exit signed with UserManager's values. It sends only the MAC and no room or live
     * id.
     */
    public static String buildGameExitRoom(){
        String time = UserManager.getInstance().getUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "exitRoom");
        jsonObject.put("sign", buildSign("exitRoom", time, UserManager.getInstance().getToken()));
        jsonObject.put("time", time);
        jsonObject.put("mac", UserManager.getInstance().getDeviceMac());
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * Same template as buildLiveHeartbeat, but time and key come from UserManager.
     */
    public static String buildGameHeartbeat(){
        String time = UserManager.getInstance().getUserId();
        return String.format("{\"cmd\":\"heartbeat\",\"time\":\"%1$s\",\"sign\":\"%2$s\",\"version\":\"%3$s\"}",
                time, buildSign("heartbeat", time, UserManager.getInstance().getToken()),
                App.getAppConfig().getVersion());
    }

    /**
     * buildPowderWithCoin sends the same command with an extra "coin" field. Both are signed over
     * "powder", so the coin value is not part of the sign.
     */
    public static String buildPowder(int roomGroup){
        String time = UserManager.getInstance().getUserId();
        return String.format("{\"cmd\":\"powder\",\"mac\":\"%1$s\",\"type\":\"%2$s\",\"time\":\"%3$s\",\"sign\":\"%4$s\",\"version\":\"%5$s\"}",
                UserManager.getInstance().getDeviceMac(), String.valueOf(roomGroup), time, buildSign("powder", time, UserManager.getInstance().getToken()),
                App.getAppConfig().getVersion());
    }
    public static String buildPowderWithCoin(int roomGroup , String coin){
        String time = UserManager.getInstance().getUserId();
        return String.format("{\"cmd\":\"powder\",\"mac\":\"%1$s\",\"type\":\"%2$s\",\"time\":\"%3$s\",\"sign\":\"%4$s\",\"coin\":\"%5$s\",\"version\":\"%6$s\"}",
                UserManager.getInstance().getDeviceMac(), String.valueOf(roomGroup), time, buildSign("powder", time, UserManager.getInstance().getToken()),  coin,
                App.getAppConfig().getVersion());
    }

    /**
     * praiseType and roomGroup (taken from roomId) stay JSON numbers. streamUrl is added only when
     * it is non-empty.
     */
    public static String buildFavour(int isFavour, String playerId, String streamUrl, int roomId){
        String time = UserManager.getInstance().getUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "favour");
        jsonObject.put("sign", buildSign("favour", time, UserManager.getInstance().getToken()));
        jsonObject.put("time", time);
        jsonObject.put("mac", UserManager.getInstance().getDeviceMac());
        jsonObject.put("bePraiseUserId", playerId);
        jsonObject.put("praiseType", isFavour);
        if (!TextUtils.isEmpty(streamUrl)){
            jsonObject.put("streamUrl", streamUrl);
        }
        jsonObject.put("roomGroup", roomId);
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    /**
     * settleId is included only when it is non-empty. type is stringified, while downType stays a
     * JSON number.
     */
    public static String buildSettleEx(int type, String settleId, int downType){
        String time = UserManager.getInstance().getUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "settleEx");
        jsonObject.put("sign", buildSign("settleEx", time, UserManager.getInstance().getToken()));
        if (!TextUtils.isEmpty(settleId)) {
            jsonObject.put("settleId", settleId);
        }
        jsonObject.put("time", time);
        jsonObject.put("type", String.valueOf(type));
        jsonObject.put("mac", UserManager.getInstance().getDeviceMac());
        jsonObject.put("downType", downType);
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }

    // Signature over user id, command, time and session key.
    public static String buildSign(String cmd, String time, String skey){
        // The four parts are joined with no separators before hashing. For example, userId "u1",
        // cmd "stop", time "t" and key "k" hash "u1stoptk". A null part is concatenated as the
        // text "null".
        return Md5Utils.md5String(App.getAppConfig().userId + cmd + time + skey);
    }

    /**
     * Same fields as buildDareStart without "coin", under cmd "startGame".
     */
    public static String buildStartGame(int gameType){
        String time = UserManager.getInstance().getUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "startGame");
        jsonObject.put("sign", buildSign("startGame", time, UserManager.getInstance().getToken()));
        jsonObject.put("time", time);
        jsonObject.put("type", String.valueOf(gameType));
        jsonObject.put("mac", UserManager.getInstance().getDeviceMac());
        jsonObject.put("userType", App.getAppConfig().isAndroid ? "1" : "2");
        jsonObject.put("version", App.getAppConfig().getVersion());
        return jsonObject.toJSONString();
    }
}
