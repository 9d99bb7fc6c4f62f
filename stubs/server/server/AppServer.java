/*
 * Stand-in for the app's server (a game server that commands the arcade machines, which can't be
 * had here). It answers on 127.0.0.1 through OkHttp's MockWebServer: the REST API of HttpApi under
 * HT_BASE_URL and GAME_API_URL/GAME_BACKUP_URL, the game socket (game/socket/<token>), the live
 * socket (live/socket/<token>) and the WebRTC play signalling (rtc/v1/play/<mac>). Answers are
 * computed from the request and the state loaded from data.json; payments never succeed.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class AppServer extends Dispatcher {

    /** BaseResponse.code of an answer that carries its data. */
    public static final int OK = 200;
    /** BaseResponse.code of a request whose token is no longer valid (LoginPresenter). */
    public static final int INVALID = 100;
    /** BaseResponse.code of a refused request; msg says why. */
    public static final int FAIL = 1;
    /** BaseResponse.code of a path this server doesn't know. */
    public static final int UNKNOWN = 404;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static AppServer current;
    /** MockWebServer logs every request at INFO; kept here so the level holds. */
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    final MockWebServer web = new MockWebServer();
    final JsonObject data;
    final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Machine> machines = new LinkedHashMap<>();
    final List<Post> posts = new ArrayList<>();
    final List<JsonObject> records = new ArrayList<>();
    final Map<String, Buffer> files = new HashMap<>();
    final Map<String, Team> teams = new LinkedHashMap<>();
    /** Deposit orders by platformOrder: who ordered which deposit (chargeId); removed once paid. */
    final Map<String, JsonObject> orders = new HashMap<>();
    /** WeChat union id of each open id that has signed in; the first-launch statistics received. */
    final Map<String, String> unionIds = new HashMap<>();
    int statistics;
    final Sockets sockets = new Sockets(this);
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    String base;

    /** Starts a fresh server with the starting data; returns its base URL, e.g. http://127.0.0.1:PORT/. */
    public static synchronized String start() {
        try {
            LOG.setLevel(java.util.logging.Level.WARNING);
            AppServer server = new AppServer();
            server.web.setDispatcher(server);
            server.web.start(InetAddress.getByName("127.0.0.1"), 0);
            server.base = "http://127.0.0.1:" + server.web.getPort() + "/";
            current = server;
            return server.base;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server that start() last began. */
    public static AppServer current() {
        return current;
    }

    public String baseUrl() {
        return base;
    }

    public String gameSocketUrl() {
        return base.replaceFirst("^http", "ws") + "game/socket/";
    }

    public String liveSocketUrl() {
        return base.replaceFirst("^http", "ws") + "live/socket/";
    }

    /** The code last texted to this phone (what its owner reads on the handset). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** How many first-launch statistics reports have come in. */
    public synchronized int statistics() {
        return statistics;
    }

    public void shutdown() {
        try {
            web.shutdown();
        } catch (Exception ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        String url = start();
        System.out.println("App server stand-in on " + url);
        System.out.println("HT_BASE_URL = GAME_API_URL = GAME_BACKUP_URL = WX_API_URL = STATS_URL = " + url);
        System.out.println("GAME_SOCKET_URL = " + current.gameSocketUrl());
        System.out.println("LIVE_SOCKET_URL = " + current.liveSocketUrl());
        Thread.currentThread().join();
    }

    AppServer() {
        data = loadData();
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = new User(e.getAsJsonObject());
            users.put(u.userId, u);
        }
        for (JsonElement e : data.getAsJsonArray("machines")) {
            Machine m = new Machine(e.getAsJsonObject());
            machines.put(m.mac, m);
        }
        // rounds played before the start (daysAgo back), for the ranks and the ladder
        for (JsonElement e : data.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            record(users.get(str(r, "userId")), machines.get(str(r, "gameMac")), num(r, "coin"), num(r, "score"));
            records.get(0).addProperty("createTime", System.currentTimeMillis() - num(r, "daysAgo") * 86_400_000L);
        }
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            posts.add(new Post(str(p, "userId"), str(p, "content"), p.getAsJsonArray("imageUrl")));
        }
        new Routes(this).register(routes, open);
    }

    private static JsonObject loadData() {
        try (InputStreamReader r = new InputStreamReader(open("data.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("data.json", e);
        }
    }

    /** A file shipped beside data.json. */
    private static InputStream open(String name) throws java.io.IOException {
        InputStream in = AppServer.class.getResourceAsStream(name);
        return in != null ? in : Files.newInputStream(Paths.get("stubs/server/server", name));
    }

    /** The URL of a file beside data.json (art the server hands out), served under files/. */
    String file(String path) {
        if (!files.containsKey(path)) {
            try (InputStream in = open(path)) {
                files.put(path, new Buffer().readFrom(in));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(path, e);
            }
        }
        return base + path;
    }

    // ---- HTTP ----

    interface Route {
        Object answer(Call c);
    }

    /** A refusal: answered as BaseResponse {code, msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(FAIL, msg);
    }

    /** One request: its query, body and the user its token names. */
    final class Call {
        final HttpUrl url;
        final RecordedRequest request;
        final User user;

        Call(RecordedRequest request, User user) {
            this.request = request;
            this.url = request.getRequestUrl();
            this.user = user;
        }

        String q(String name) {
            String v = url.queryParameter(name);
            return v == null ? "" : v;
        }

        int qi(String name, int def) {
            try {
                return Integer.parseInt(q(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        User me() {
            if (user == null) throw new Fail(INVALID, "Please log in");
            return user;
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().replaceFirst("^/+", "");
        if (path.startsWith("game/socket/") || path.startsWith("live/socket/")) {
            User u = users.get(tokens.get(path.substring(path.lastIndexOf('/') + 1)));
            if (u == null) return new MockResponse().setResponseCode(401);
            return new MockResponse().withWebSocketUpgrade(sockets.listener(path.startsWith("game") ? "game" : "live", u));
        }
        if (path.startsWith("rtc/v1/play/")) {
            return json(Signalling.answer(this, path.substring("rtc/v1/play/".length()), request.getBody().readUtf8()));
        }
        if (path.startsWith("files/") && files.containsKey(path)) {
            return new MockResponse().setBody(files.get(path).clone());
        }
        if (path.equals("sns/userinfo")) {
            // WeChat's user info (WX_API_URL) for the open id a sign-in gave: a union id of its own
            String openId = url.queryParameter("openid");
            if (openId == null || openId.isEmpty() || url.queryParameter("access_token") == null) {
                return json(obj("errcode", 40001, "errmsg", "invalid credential"));
            }
            String unionId = unionIds.computeIfAbsent(openId, k -> UUID.randomUUID().toString().replace("-", ""));
            return json(obj("openid", openId, "unionid", unionId, "nickname", "WX" + unionId.substring(0, 6), "headimgurl", ""));
        }
        JsonObject body = new JsonObject();
        try {
            String token = url.queryParameter("token");
            User user = null;
            if (token != null && !token.isEmpty()) {
                user = users.get(tokens.get(token));
                if (user == null) throw new Fail(INVALID, "Session expired, please log in again");
            }
            Route route = routes.get(path);
            if (route == null) return json(obj("code", UNKNOWN, "msg", "Unknown path: " + path)).setResponseCode(UNKNOWN);
            Call call = new Call(request, user);
            if (!open.contains(path)) call.me();
            Object answer = route.answer(call);
            body.addProperty("code", OK);
            body.addProperty("msg", "success");
            body.add("data", answer == null ? JsonNull.INSTANCE : GSON.toJsonTree(answer));
        } catch (Fail f) {
            body.addProperty("code", f.code);
            body.addProperty("msg", f.getMessage());
        }
        body.addProperty("time", String.valueOf(System.currentTimeMillis()));
        return json(body);
    }

    static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    // ---- state ----

    final class User {
        final String userId;
        String phone, nickName, userPic, openId, teenPassword;
        long coin, score, charge, crystal;
        boolean admin, real, teenagers;
        final Set<String> cards = new HashSet<>();
        final Set<String> claimed = new HashSet<>();
        final Map<String, Long> counts = new HashMap<>();
        /** Team boxes (TeamAwardBean) and bursts (BaoJiRecordBean) that finished rounds earned. */
        final List<JsonObject> boxes = new ArrayList<>(), bursts = new ArrayList<>();
        /** The buffs of slots 1-3: the value (a fraction) and when it ends (ms; on while later than now). */
        final String[] buffs = new String[3];
        final long[] buffEnds = new long[3];

        User(JsonObject o) {
            userId = str(o, "userId");
            phone = str(o, "phone");
            nickName = str(o, "nickName");
            userPic = str(o, "userPic");
            coin = num(o, "coin");
            score = num(o, "score");
            charge = num(o, "charge");
            admin = o.has("admin") && o.get("admin").getAsBoolean();
            real = o.has("real") && o.get("real").getAsBoolean();
            if (o.has("cards")) for (JsonElement c : o.getAsJsonArray("cards")) cards.add(c.getAsString());
        }

        long count(String metric) {
            return counts.getOrDefault(metric, 0L);
        }

        void add(String metric, long n) {
            counts.merge(metric, n, Long::sum);
        }

        /** Claims key once; false when it was claimed before. */
        boolean claim(String key) {
            return claimed.add(key);
        }

        JsonObject vip() {
            JsonObject level = null, next = null;
            for (JsonElement e : data.getAsJsonArray("vipLevels")) {
                JsonObject l = e.getAsJsonObject();
                if (charge >= num(l, "amount")) level = l;
                else if (next == null) next = l;
            }
            return level == null ? data.getAsJsonArray("vipLevels").get(0).getAsJsonObject() : level;
        }

        JsonObject nextVip() {
            for (JsonElement e : data.getAsJsonArray("vipLevels")) {
                if (charge < num(e.getAsJsonObject(), "amount")) return e.getAsJsonObject();
            }
            return null;
        }

        int grade() {
            return vip().get("grade").getAsInt();
        }

        /** DeviceUserBean of this user. */
        JsonObject player(int seat, String mac) {
            return obj("userId", userId, "userNick", nickName, "userImage", userPic, "userSeat", seat,
                    "gameMac", mac, "grade", grade(), "rankName", str(vip(), "rankName"),
                    "rankUrl", "", "praiseNum", String.valueOf(count("praised")));
        }
    }

    User newUser(String phone) {
        String id;
        do {
            id = String.valueOf(20000 + random.nextInt(80000));
        } while (users.containsKey(id));
        JsonObject o = data.getAsJsonObject("newUser").deepCopy();
        o.addProperty("userId", id);
        o.addProperty("phone", phone);
        o.addProperty("nickName", "Player" + id);
        User u = new User(o);
        users.put(id, u);
        return u;
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        u.add("logins", 1);
        return token;
    }

    final class Machine {
        final String mac, gameName, rankName;
        final int gameType, roomGroup, seat, rankId;
        final long coin;
        String player;
        long roundScore, roundCoin, hits, dare;
        /** What the admin control set: 1 online, 3 maintenance, 0 off; 1 hidden; the room's visible levels; who may not start here. */
        int gameState = 1, showStatus;
        String levels = "";
        final Set<String> barred = new HashSet<>();

        Machine(JsonObject o) {
            mac = str(o, "gameMac");
            gameName = str(o, "gameName");
            gameType = o.get("gameType").getAsInt();
            roomGroup = o.get("roomGroup").getAsInt();
            seat = o.get("seat").getAsInt();
            coin = num(o, "coin");
            rankId = (int) num(o, "gameRankId");
            rankName = str(o, "gameRankName");
            if (o.has("player")) player = str(o, "player");
        }

        /**
         * DeviceLitBean of this one machine as viewer sees it (the app merges a room group's seats):
         * macConsumeCoin is what viewer's rounds spent here, which the app sums over the room and
         * weighs against the room levels' thresholds.
         */
        JsonObject lit(User viewer) {
            JsonArray players = new JsonArray();
            if (player != null) players.add(users.get(player).player(seat, mac));
            int visitors = sockets.visitors(roomGroup);
            long spent = 0;
            for (JsonObject r : records) if (viewer != null && viewer.userId.equals(str(r, "userId")) && mac.equals(str(r, "gameMac"))) spent += num(r, "coin");
            JsonObject o = obj("gameMac", mac, "gameType", gameType, "roomGroup", roomGroup, "seat", seat,
                    "gameName", gameName, "gameDesc", gameName, "gameImage", "", "roomType", 0,
                    "macConsumeCoin", String.valueOf(spent), "score", String.valueOf(coin),
                    "status", 0, "occupiedStatus", player == null ? 0 : 1, "gameRankId", rankId, "gameRankName", rankName,
                    "gameState", gameState, "macStatus", 0, "showStatus", showStatus, "entrFlag", false,
                    "inRoom", String.valueOf(visitors), "playNum", String.valueOf(players.size()),
                    "userList", players, "streamUrl", base + "rtc/v1/play/" + mac,
                    "serviceStreamUrl", "webrtc://127.0.0.1/live/" + mac, "currentTime", System.currentTimeMillis(),
                    "sort", roomGroup, "gameTime", "");
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("roomLevels").entrySet()) o.add(e.getKey(), e.getValue());
            return o;
        }
    }

    final class Post {
        final String id = UUID.randomUUID().toString().substring(0, 8);
        final String userId;
        String content;
        final JsonArray images;
        final long createTime = System.currentTimeMillis();
        final Set<String> likes = new LinkedHashSet<>();
        int status = 1, mange;
        String cause = "";

        Post(String userId, String content, JsonArray images) {
            this.userId = userId;
            this.content = content;
            this.images = images;
        }
    }

    static final class Team {
        String teamNo, gameType, coin, teamPublic, owner;
        int number;
        boolean started;
        final List<String> members = new ArrayList<>();
        /** Members whose screen has taken its machine (polled with ultimate=1) since the start. */
        final Set<String> ready = new HashSet<>();
    }

    /** Records a finished round, for the game records and the feed of big wins. */
    void record(User u, Machine m, long spent, long won) {
        JsonObject r = obj("id", UUID.randomUUID().toString().substring(0, 8), "userId", u.userId,
                "nickName", u.nickName, "userPic", u.userPic, "gameMac", m.mac, "gameName", m.gameName,
                "gameType", m.gameType, "coin", String.valueOf(spent), "score", String.valueOf(won),
                "amount", String.valueOf(spent), "remark", m.gameName, "direction", won >= spent ? 1 : 2,
                "goldName", String.valueOf(won), "rankName", str(u.vip(), "rankName"), "currentCoin", String.valueOf(u.coin),
                "createTime", System.currentTimeMillis(), "type", 1);
        records.add(0, r);
        collect(u, m, won);
    }

    /** A deposit (type 3) or an exchange (type 5, otherType 1 points, 2 coins) in the game records. */
    void entry(User u, int type, int otherType, String remark, long n, int direction, String amount) {
        records.add(0, obj("id", UUID.randomUUID().toString().substring(0, 8), "userId", u.userId, "type", type,
                "otherType", otherType > 0 ? otherType : null, "remark", remark, "score", String.valueOf(n), "direction", direction,
                "amount", amount, "createTime", System.currentTimeMillis()));
    }

    /**
     * The payment provider's notice that an order was paid: the deposit's coins, amount and card go to
     * its user and into the deposit records. The pay stand-ins never pay, so nothing here sends it.
     */
    public synchronized void paid(String platformOrder) {
        JsonObject order = orders.remove(platformOrder);
        if (order == null) throw new IllegalArgumentException("No such order: " + platformOrder);
        User u = users.get(str(order, "userId"));
        JsonObject d = deposit(str(order, "chargeId"));
        if (d.size() == 0) return;
        // a coin pack (amountType 1) adds what the pay dialog tells: its bonus (amountShow), the VIP extra (amount × 10 ×
        // the level's bonus % at 2 decimals, cut to whole coins) and the order's coin card's cardRate % of the pack's coins
        long pack = Math.max(parse(str(d, "amountScore")), 0), rate = 0;
        for (JsonElement e : data.getAsJsonArray("coinCards")) if (str(e.getAsJsonObject(), "cardId").equals(str(order, "nuggetId"))) rate = num(e.getAsJsonObject(), "cardRate");
        long vip = new BigDecimal(str(d, "amount")).multiply(BigDecimal.TEN).multiply(new BigDecimal(str(u.vip(), "bonus")).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN)).longValue();
        long coins = pack + (num(d, "amountType") == 1 ? Math.max(parse(str(d, "amountShow")), 0) + vip + pack * rate / 100 : 0);
        u.charge += num(d, "amount");
        u.add("charged", num(d, "amount")); // the deposit tasks count the yuan paid
        u.coin += coins;
        if (d.has("cardId")) u.cards.add(str(d, "cardId")); // a card pack: its coins come daily from then on
        entry(u, 3, 0, "Deposit", coins, 2, str(d, "amount"));
    }

    /** The deposit pack (data.json's deposits) of this id; empty when there is none. */
    JsonObject deposit(String id) {
        for (JsonElement e : data.getAsJsonArray("deposits")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return new JsonObject();
    }

    /**
     * What a finished round adds to its player's collections: each won round of a collection's game
     * gives the next card of that collection in turn; a round that won five stakes or more is a
     * burst with a stake to claim; a round of a started team earns a box and ends the player's team.
     */
    private void collect(User u, Machine m, long won) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("collections").entrySet()) {
            JsonObject kind = e.getValue().getAsJsonObject();
            if (won <= 0 || !kind.getAsJsonArray("games").contains(new JsonPrimitive(m.gameType))) continue;
            u.add(e.getKey() + ":" + (u.count(e.getKey() + ":won") % kind.getAsJsonArray("cards").size() + 1), 1);
            u.add(e.getKey() + ":won", 1);
        }
        if (won >= m.coin * 5) {
            u.bursts.add(0, obj("id", "u" + u.userId + "b" + (u.bursts.size() + 1), "gameName", m.gameName, "recoveryNum", String.valueOf(won),
                    "rewardCoin", String.valueOf(m.coin), "recoveryTime", now(), "receiveFlag", false));
        }
        for (Team t : teams.values()) {
            if (!t.started || !t.members.remove(u.userId)) continue;
            JsonArray team = new JsonArray();
            team.add(obj("userPic", u.userPic));
            for (String id : t.members) team.add(obj("userPic", users.get(id).userPic));
            int type = won >= 100 ? 3 : won >= 20 ? 2 : 1;
            u.boxes.add(0, obj("boxId", "b" + (u.boxes.size() + 1), "scoreType", String.valueOf(type), "scoreName", won + "分",
                    "score", String.valueOf(10 * type), "teamNumber", t.number, "teamCoin", t.coin,
                    "teamTime", now(), "userList", team, "teamStatus", 1));
            if (t.members.isEmpty()) teams.remove(t.teamNo);
            return;
        }
    }

    List<User> ranked(Comparator<User> by) {
        List<User> list = new ArrayList<>(users.values());
        list.sort(by.reversed());
        return list;
    }

    // ---- helpers ----

    static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.add(k, new JsonPrimitive((Number) v));
            else if (v instanceof Boolean) o.add(k, new JsonPrimitive((Boolean) v));
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static long num(JsonObject o, String k) {
        try {
            return o.has(k) ? (long) Double.parseDouble(o.get(k).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long parse(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
