/*
 * Part of the app-server stand-in (see AppServer): the game socket (GAME_SOCKET_URL + token) and
 * the live socket (LIVE_SOCKET_URL + token). On open the server sends {"cmd":"open","time","key"};
 * then each command of GameRequestBuilder is answered with a server command of the same name
 * (plus "gameEnd" and "liveEnd" pushes) whose fields are those of the beans that
 * GameMessageParser reads. Heartbeats (text or an empty binary frame) are accepted silently.
 */
package server;

import static server.AppServer.obj;
import static server.AppServer.parse;
import static server.AppServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import server.AppServer.Machine;
import server.AppServer.User;

/**
 * Keeps each socket connection as a Session and answers its JSON commands against the machines,
 * users and data of the AppServer it was built with; the open, text-message and close callbacks
 * all lock that AppServer, so seats, coins and the session list change under one lock. A text
 * message is routed by the session's kind. Game commands first resolve the room and machine, then
 * check that the seat belongs to the user before play commands such as powder and operation change
 * coins, hits and round scores through win, and settle closes a round, records it and may raise a
 * dare notice. Live commands track who is in the room through inLive, and keep red packets
 * (Welfare) and the muted set in this object. Room pushes are rebuilt for each receiving session,
 * so each viewer gets their own coin and score.
 */
final class Sockets {

    private final AppServer s;
    private final List<Session> sessions = new ArrayList<>();
    private final Map<String, Welfare> welfares = new HashMap<>();
    private final Set<String> muted = new HashSet<>();
    /** Dare-win notices (nof) by msgId: the coins they share, and who has claimed one. */
    final Map<String, Welfare> notices = new HashMap<>();
    boolean liveEnded;

    Sockets(AppServer s) {
        this.s = s;
    }

    /** One socket connection of a user. */
    final class Session {
        final String kind;
        final User user;
        WebSocket ws;
        int room = -1;
        String mac = "";
        boolean inLive;

        Session(String kind, User user) {
            this.kind = kind;
            this.user = user;
        }

        void send(JsonObject o) {
            if (ws != null) ws.send(AppServer.GSON.toJson(o));
        }
    }

    static final class Welfare {
        final String id = UUID.randomUUID().toString().substring(0, 8);
        String from;
        long coin, count, endTime;
        final Set<String> receivers = new HashSet<>();
    }

    WebSocketListener listener(String kind, User user) {
        Session session = new Session(kind, user);
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (s) {
                    session.ws = ws;
                    sessions.add(session);
                    String key = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                    session.send(obj("cmd", "open", "time", String.valueOf(System.currentTimeMillis()), "key", key));
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                synchronized (s) {
                    JsonObject m;
                    try {
                        m = JsonParser.parseString(text).getAsJsonObject();
                    } catch (RuntimeException e) {
                        return;
                    }
                    String cmd = str(m, "cmd");
                    if (cmd.equals("heartbeat") || cmd.isEmpty()) return;
                    if (kind.equals("game")) game(session, cmd, m);
                    else live(session, cmd, m);
                }
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                // the empty binary frame is a heartbeat
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                onClosed(ws, code, reason);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                synchronized (s) {
                    sessions.remove(session);
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                onClosed(ws, 1006, "");
            }
        };
    }

    /** Users watching a room group on the game socket. */
    int visitors(int roomGroup) {
        Set<String> ids = new HashSet<>();
        for (Session x : sessions) if (x.kind.equals("game") && x.room == roomGroup) ids.add(x.user.userId);
        return ids.size();
    }

    // ---- game socket ----

    private static JsonObject refusal(String cmd, int code, String msg) {
        return obj("cmd", cmd, "ret", 2, "code", code, "msg", msg);
    }

    /** DeviceUserBaseBean of a room group as the given user sees it. */
    private JsonObject room(String cmd, int group, String mac, User viewer) {
        JsonArray roomInfo = new JsonArray(), playInfo = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (Session x : sessions) {
            if (x.kind.equals("game") && x.room == group && seen.add(x.user.userId)) roomInfo.add(x.user.player(0, x.mac));
        }
        // the claw's and the coin games' screens take playInfo[0] as their own seat's player and read
        // every seat from the room push alone; the others find each seat by userSeat
        Machine own = s.machines.get(mac);
        boolean oneSeat = !cmd.equals("roomInfo") && own != null && List.of(2, 5, 6, 7).contains(own.gameType);
        for (Machine m : s.machines.values()) {
            if (m.roomGroup == group && m.player != null && (!oneSeat || m == own)) playInfo.add(s.users.get(m.player).player(m.seat, m.mac));
        }
        // 1004 tells a screen to refresh its head list only
        return obj("cmd", cmd, "ret", cmd.equals("playUser") ? 1004 : 1, "code", 0, "mac", mac, "roomNum", String.valueOf(roomInfo.size()),
                "roomInfo", roomInfo, "playInfo", playInfo, "coin", String.valueOf(viewer.coin),
                "score", String.valueOf(viewer.score), "totalScore", String.valueOf(viewer.score),
                "sysTime", System.currentTimeMillis());
    }

    private void broadcastRoom(String cmd, int group) {
        for (Session x : new ArrayList<>(sessions)) {
            if (x.kind.equals("game") && x.room == group) x.send(room(cmd, group, x.mac, x.user));
        }
    }

    private JsonObject scoreCoin(String cmd, Machine m, User u) {
        return obj("cmd", cmd, "ret", 1, "code", 0, "mac", m.mac, "coin", String.valueOf(u.coin),
                "score", String.valueOf(m.roundScore), "totalScore", String.valueOf(u.score),
                "hitNum", String.valueOf(m.hits), "recoveryNum", String.valueOf(m.roundCoin), "lotteryNum", 0, "dareFlag", 0);
    }

    private void toGame(int group, JsonObject o) {
        for (Session x : new ArrayList<>(sessions)) if (x.kind.equals("game") && (group < 0 || x.room == group)) x.send(o);
    }

    /** An operator's push to the room of mac, built from its state: stopMsg, shMsg, roomInfo or gameTip. */
    boolean push(String mac, String cmd, String msg) {
        Machine m = s.machines.get(mac);
        if (m == null) return false;
        JsonObject o;
        if (cmd.equals("stopMsg")) o = obj("cmd", cmd, "ret", 1, "mac", mac, "msg", msg.isEmpty() ? m.gameName + " stops for maintenance" : msg);
        else if (cmd.equals("shMsg")) o = obj("cmd", cmd, "ret", 1, "mac", mac, "soulType", m.hits / 3 > 0 ? 1 : 0, "num", String.valueOf(m.hits / 3));
        else if (cmd.equals("gameTip") && m.player != null) o = tip(m, s.users.get(m.player), m.roundScore, m.coin);
        else if (cmd.equals("roomInfo")) {
            broadcastRoom(cmd, m.roomGroup);
            return true;
        } else return false;
        toGame(m.roomGroup, o);
        return true;
    }

    /** A coin pusher's payback tip: lotteryNum is how many stakes it paid back. */
    private JsonObject tip(Machine m, User u, long won, long stake) {
        JsonObject o = scoreCoin("gameTip", m, u);
        o.addProperty("recoveryNum", String.valueOf(won));
        o.addProperty("lotteryNum", stake > 0 ? won / stake : 0);
        return o;
    }

    private void game(Session x, String cmd, JsonObject msg) {
        User u = x.user;
        String mac = str(msg, "mac");
        Machine m = s.machines.get(mac);
        switch (cmd) {
            case "enterRoom": {
                if (m == null) {
                    x.send(refusal(cmd, 0, "No such machine"));
                    return;
                }
                x.mac = mac;
                x.room = m.roomGroup;
                broadcastRoom(cmd, m.roomGroup);
                return;
            }
            case "exitRoom": {
                int group = x.room;
                if (m != null && u.userId.equals(m.player)) settle(m, u);
                x.room = -1;
                x.mac = "";
                if (group >= 0) broadcastRoom("playUser", group);
                if (group >= 0) broadcastRoom("roomInfo", group);
                return;
            }
            case "playUser":
            case "refresh":
                if (x.room >= 0) x.send(room(cmd, x.room, x.mac, u));
                return;
            default:
        }
        if (m == null) {
            x.send(refusal(cmd, 0, "No such machine"));
            return;
        }
        switch (cmd) {
            case "startGame":
            case "dareStartGame": {
                if (m.player != null && !m.player.equals(u.userId) || m.barred.contains(u.userId)) {
                    // 1002: the screens tell the user that the seat isn't theirs to take
                    x.send(obj("cmd", cmd, "ret", 1002, "code", 0, "mac", mac, "msg", m.barred.contains(u.userId) ? "You are barred from this machine" : "Someone is playing on this seat"));
                    return;
                }
                for (Machine other : s.machines.values()) {
                    if (other != m && u.userId.equals(other.player)) {
                        x.send(obj("cmd", cmd, "ret", 1003, "code", 0, "mac", mac, "msg", "You are playing on another machine"));
                        return;
                    }
                }
                long need = cmd.equals("dareStartGame") ? Math.max(parse(str(msg, "coin")), m.coin) : m.coin;
                if (u.coin < need) {
                    x.send(obj("cmd", cmd, "ret", 1001, "code", 2, "mac", mac, "msg", "Not enough coins, please recharge"));
                    return;
                }
                if (m.player == null) {
                    m.player = u.userId;
                    m.roundCoin = 0;
                    m.roundScore = 0;
                    m.hits = 0;
                    u.add("games", 1);
                    m.dare = cmd.equals("dareStartGame") ? need : 0;
                    if (m.dare > 0) u.add("dares", 1);
                    if (cmd.equals("dareStartGame") || m.gameType == 2 || m.gameType == 4) {
                        // a dare stakes its coins up front; a claw or pinball start buys the round (neither sends powder)
                        u.coin -= need;
                        u.add("spent", need);
                        m.roundCoin += need;
                    }
                }
                x.mac = mac;
                x.room = m.roomGroup;
                JsonObject ok = room(cmd, m.roomGroup, mac, u);
                x.send(ok);
                for (Session o : new ArrayList<>(sessions)) {
                    if (o != x && o.kind.equals("game") && o.room == m.roomGroup) o.send(room("playUser", o.room, o.mac, o.user));
                }
                return;
            }
            case "settleEx": {
                if (!u.userId.equals(m.player)) {
                    x.send(refusal(cmd, 0, "You are not on this machine"));
                    return;
                }
                // the claw's turn ends with downType 2 (1 leaves): a paid turn is scored and its seat kept for the next turn's coin
                settle(m, u, m.gameType == 2 && m.roundCoin > 0 && parse(str(msg, "downType")) == 2);
                return;
            }
            case "userCard": {
                for (JsonElement e : s.data.getAsJsonArray("cards")) {
                    JsonObject card = e.getAsJsonObject();
                    if (u.cards.contains(str(card, "cardId")) && card.get("cardType").getAsInt() == 4) {
                        x.send(obj("cmd", cmd, "ret", 0, "mac", mac, "cardIdOther", str(msg, "cardIdOther"), "msg", "Card in use"));
                        return;
                    }
                }
                x.send(obj("cmd", cmd, "ret", 1, "mac", mac, "msg", "You hold no exclusive card"));
                return;
            }
            case "favour": {
                User liked = s.users.get(str(msg, "bePraiseUserId"));
                if (liked == null || liked == u) {
                    x.send(refusal(cmd, 0, "Nobody to like"));
                    return;
                }
                // praiseType 1 likes, 0 takes the like back
                boolean like = parse(str(msg, "praiseType")) == 1;
                liked.add("praised", like ? 1 : -1);
                if (like) u.add("favours", 1);
                x.send(obj("cmd", cmd, "ret", 1, "mac", mac, "praiseNum", String.valueOf(liked.count("praised")),
                        "userId", liked.userId, "msg", (like ? "You liked " : "You took back your like of ") + liked.nickName));
                return;
            }
            default:
        }
        if (!u.userId.equals(m.player)) {
            x.send(refusal(cmd, 0, "Start the game first"));
            return;
        }
        switch (cmd) {
            case "powder": {
                long n = parse(str(msg, "coin"));
                if (n <= 0) n = m.coin;
                if (u.coin < n) {
                    x.send(refusal(cmd, 2, "Not enough coins, please recharge"));
                    return;
                }
                u.coin -= n;
                u.add("spent", n);
                m.roundCoin += n;
                // a coin pusher pays back in a fixed cycle: nothing, the stake, twice the stake;
                // a claw machine's coin only buys the grab, which counts as the grab is made
                if (m.gameType != 2) m.hits++;
                long won = m.gameType == 2 ? 0 : n * (m.hits % 3);
                win(m, u, won);
                x.send(scoreCoin(cmd, m, u));
                if (won > 0 && m.gameType != 2) toGame(m.roomGroup, tip(m, u, won, n));
                return;
            }
            case "operation": {
                // a pinball round is three balls: after the third none scores until a start buys the next round
                if (m.gameType == 4 && m.hits >= 3) {
                    x.send(refusal(cmd, 0, "The round is over, start a new one"));
                    return;
                }
                // a grab or a shot: every third one hits and pays five stakes
                m.hits++;
                if (m.hits % 3 == 0) win(m, u, m.coin * 5);
                x.send(scoreCoin(cmd, m, u));
                if (m.hits % 3 == 0) {
                    // a hit is a big win: everyone playing sees it; on the devil-town machines it summons a crystal
                    toGame(-1, obj("cmd", "gx", "userId", u.userId, "gameType", String.valueOf(m.gameType), "createTime", String.valueOf(System.currentTimeMillis()),
                            "userPic", u.userPic, "nickName", u.nickName, "rankName", str(u.vip(), "rankName"), "rankUrl", "", "goldName", String.valueOf(m.coin * 5)));
                    if (m.gameType == 1 || m.gameType == 9 || m.gameType == 10) push(m.mac, "shMsg", "");
                    // a pinball round is three balls: the third ends it with its result
                    if (m.gameType == 4) x.send(obj("cmd", "dzMsg", "ret", 1, "mac", m.mac,
                            "msg", "Round over: " + m.roundScore + " points for " + m.roundCoin + " coins"));
                }
                return;
            }
            case "beans":
                x.send(scoreCoin(cmd, m, u));
                return;
            case "next": case "up": case "left": case "right": case "stop": case "stopEx":
            case "multiple": case "autoLaunch":
                x.send(obj("cmd", cmd, "ret", 1, "mac", mac, "type", str(msg, "type")));
                return;
            default:
                x.send(refusal(cmd, 0, "Unknown command " + cmd));
        }
    }

    private void win(Machine m, User u, long won) {
        u.score += won;
        u.add("won", won);
        m.roundScore += won;
    }

    void settle(Machine m, User u) {
        settle(m, u, false);
    }

    /** Ends the round on m: records it, tells the player and the room, and frees the seat unless keep. */
    void settle(Machine m, User u, boolean keep) {
        // a claw's turn that was already scored leaves nothing to record or score
        boolean played = m.gameType != 2 || m.roundCoin > 0;
        if (played) s.record(u, m, m.roundCoin, m.roundScore);
        if (played && m.dare > 0) s.records.get(0).addProperty("dare", m.dare); // for the dare rank
        if (!keep) m.player = null;
        JsonObject result = room("settleEx", m.roomGroup, m.mac, u);
        result.addProperty("score", String.valueOf(m.roundScore));
        // a dare is won (1) when the round scores its stake back, else lost (2) and may be tried again
        int dareFlag = m.dare == 0 ? 0 : m.roundScore >= m.dare ? 1 : 2;
        JsonObject end = obj("cmd", "gameEnd", "ret", 1, "mac", m.mac, "score", String.valueOf(m.roundScore), "dareFlag", dareFlag,
                "coin", String.valueOf(u.coin), "totalScore", String.valueOf(u.score));
        if (dareFlag == 1) {
            u.add("dareWins", 1);
            // a won dare is noticed to everyone playing, who may each claim a tenth of its stake once
            Welfare w = new Welfare();
            w.from = u.userId;
            w.coin = Math.max(m.dare / 10, 1);
            notices.put(w.id, w);
            for (Session x : new ArrayList<>(sessions)) {
                if (x.kind.equals("game") && x.user != u) x.send(obj("cmd", "nof", "ret", 1, "msgId", w.id, "dareCoin", String.valueOf(m.dare),
                        "userNick", u.nickName, "userImage", u.userPic));
            }
        }
        m.dare = 0;
        m.roundCoin = m.roundScore = 0;
        // a kept claw seat's grabs go on counting toward the next hit
        if (!keep) m.hits = 0;
        for (Session x : new ArrayList<>(sessions)) {
            if (x.kind.equals("game") && x.user == u) {
                x.send(result);
                if (played) x.send(end);
            }
        }
        broadcastRoom("playUser", m.roomGroup);
    }

    // ---- live socket ----

    private JsonObject userRoom(User u) {
        return obj("userId", u.userId, "userNick", u.nickName, "userImage", u.userPic, "rankName", AppServer.str(u.vip(), "rankName"),
                "rankUrl", "", "liveStatus", muted.contains(u.userId) ? 1 : 0);
    }

    /** Adds who is in the room (roomUser, newest first) and how many (totalNum), as the room screen reads them. */
    private JsonObject withRoom(JsonObject o) {
        JsonArray users = new JsonArray();
        for (Session x : new ArrayList<>(sessions)) if (x.kind.equals("live") && x.inLive) users.add(obj("userId", x.user.userId, "userImage", x.user.userPic));
        o.add("roomUser", users);
        o.addProperty("totalNum", String.valueOf(users.size()));
        return o;
    }

    private void toLive(JsonObject o) {
        for (Session x : new ArrayList<>(sessions)) if (x.kind.equals("live") && x.inLive) x.send(o);
    }

    private boolean isHost(User u) {
        return u.userId.equals(str(s.data.getAsJsonArray("lives").get(0).getAsJsonObject(), "liveUserId"));
    }

    private void live(Session x, String cmd, JsonObject msg) {
        User u = x.user;
        switch (cmd) {
            case "enterRoom": {
                x.inLive = true;
                if (isHost(u)) liveEnded = false;
                Welfare w = null;
                for (Welfare each : welfares.values()) if (each.count > 0) w = each;
                JsonObject o = obj("cmd", cmd, "ret", 1, "giftStatus", 1, "userRoom", userRoom(u),
                        "welfareId", w == null ? "" : w.id, "checkFlag", w != null && w.receivers.contains(u.userId),
                        "coinEndTime", w == null ? null : w.endTime, "sysTime", System.currentTimeMillis());
                toLive(withRoom(o));
                return;
            }
            case "chatRoom": {
                String text = str(msg, "msgInfo").trim();
                if (muted.contains(u.userId)) x.send(refusal(cmd, 0, "You are muted"));
                else if (text.isEmpty()) x.send(refusal(cmd, 0, "Say something first"));
                else {
                    JsonObject room = userRoom(u);
                    room.addProperty("msgInfo", text);
                    toLive(withRoom(obj("cmd", cmd, "ret", 1, "userRoom", room)));
                }
                return;
            }
            case "gift": {
                JsonObject gift = null;
                for (JsonElement e : s.data.getAsJsonArray("gifts")) {
                    if (str(e.getAsJsonObject(), "giftId").equals(str(msg, "giftId"))) gift = e.getAsJsonObject();
                }
                if (gift == null) {
                    x.send(refusal(cmd, 0, "No such gift"));
                    return;
                }
                long price = parse(str(gift, "score"));
                if (u.crystal < price) {
                    x.send(refusal(cmd, 2, "Not enough crystals"));
                    return;
                }
                u.crystal -= price;
                u.add("giftSent", price);
                JsonObject o = gift.deepCopy();
                o.addProperty("cmd", cmd);
                o.addProperty("ret", 1);
                o.addProperty("userId", u.userId);
                o.addProperty("userNick", u.nickName);
                o.addProperty("crystal", String.valueOf(u.crystal));
                toLive(o);
                return;
            }
            case "welfare": {
                long coin = parse(str(msg, "coin")), count = parse(str(msg, "number"));
                if (coin <= 0 || count <= 0 || count > coin) {
                    x.send(refusal(cmd, 0, "Enter the coins and how many may share them"));
                    return;
                }
                if (u.coin < coin) {
                    x.send(refusal(cmd, 2, "Not enough coins"));
                    return;
                }
                u.coin -= coin;
                Welfare w = new Welfare();
                w.from = u.userId;
                w.coin = coin;
                w.count = count;
                w.endTime = System.currentTimeMillis() + Math.max(parse(str(msg, "coinTime")), 1) * 60_000L;
                welfares.put(w.id, w);
                toLive(obj("cmd", cmd, "ret", 1, "welfareId", w.id, "totalNum", String.valueOf(count), "coin", String.valueOf(coin),
                        "coinEndTime", w.endTime, "sysTime", System.currentTimeMillis(), "checkFlag", false, "userRoom", userRoom(u)));
                return;
            }
            case "welfareReceive": {
                Welfare w = welfares.get(str(msg, "welfareId"));
                if (w == null || w.count <= 0) {
                    x.send(obj("cmd", cmd, "ret", 2, "score", "0", "msg", "The red packet is gone"));
                } else if (w.endTime > System.currentTimeMillis()) {
                    x.send(obj("cmd", cmd, "ret", 2, "score", "0", "msg", "The red packet is not out yet"));
                } else if (!w.receivers.add(u.userId)) {
                    x.send(obj("cmd", cmd, "ret", 2, "score", "0", "msg", "You have opened this red packet"));
                } else {
                    long share = w.count == 1 ? w.coin : w.coin / w.count;
                    w.coin -= share;
                    w.count--;
                    u.coin += share;
                    x.send(obj("cmd", cmd, "ret", 1, "score", String.valueOf(share), "welfareId", w.id));
                }
                return;
            }
            case "mushin": {
                if (!isHost(u) && !u.admin) {
                    x.send(refusal(cmd, 0, "Only the host may mute"));
                    return;
                }
                String target = str(msg, "userId");
                if (parse(str(msg, "liveStatus")) == 1) muted.add(target);
                else muted.remove(target);
                toLive(obj("cmd", cmd, "ret", 1, "userId", target, "liveStatus", muted.contains(target) ? 1 : 0));
                return;
            }
            case "praise": {
                long n = Math.max(parse(str(msg, "praiseNum")), 1);
                User host = s.users.get(str(msg, "liveUserId"));
                if (host != null) host.add("praised", n);
                toLive(obj("cmd", cmd, "ret", 1, "praiseNum", String.valueOf(n), "userId", u.userId, "userNick", u.nickName));
                return;
            }
            case "exitRoom": {
                x.inLive = false;
                if (isHost(u)) {
                    liveEnded = true;
                    toLive(obj("cmd", "liveEnd", "liveStatus", 2));
                }
                return;
            }
            default:
                x.send(refusal(cmd, 0, "Unknown command " + cmd));
        }
    }
}
