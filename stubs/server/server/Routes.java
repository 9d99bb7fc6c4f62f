/*
 * Part of the app-server stand-in (see AppServer): the REST endpoints, grouped by job. Each
 * answer is the data of a BaseResponse, computed from the request and the server's state.
 */
package server;

import static server.AppServer.fail;
import static server.AppServer.num;
import static server.AppServer.obj;
import static server.AppServer.parse;
import static server.AppServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.Buffer;

import server.AppServer.Call;
import server.AppServer.Machine;
import server.AppServer.Post;
import server.AppServer.Route;
import server.AppServer.Team;
import server.AppServer.User;

final class Routes {

    private final AppServer s;
    private final JsonObject data;
    private Map<String, Route> routes;
    private Set<String> open;

    Routes(AppServer s) {
        this.s = s;
        this.data = s.data;
    }

    /** A route that needs a logged-in user. */
    private void on(String path, Route r) {
        routes.put(path, r);
    }

    /** A route that answers without login too. */
    private void pub(String path, Route r) {
        routes.put(path, r);
        open.add(path);
    }

    void register(Map<String, Route> routes, Set<String> open) {
        this.routes = routes;
        this.open = open;
        account();
        config();
        games();
        payments();
        tasks();
        community();
        ranks();
        teams();
        live();
        collections();
    }

    // ---- login and account ----

    private void account() {
        Route sms = c -> {
            String phone = c.q("mobile");
            if (!phone.matches("1\\d{10}")) throw fail("Invalid phone number");
            String code = String.format("%04d", s.random.nextInt(10000));
            s.smsCodes.put(phone, code);
            // The code is only printed to the server console and kept in smsCodes, so no text
            // message reaches the phone, whereas a real registration SMS endpoint delivers the
            // code to the handset.
            System.out.println("[AppServer] SMS to " + phone + ": " + code);
            return null;
        };
        pub("app/user/v1/register/sms", sms);
        // the handset's inbox: what the phone's owner reads, for runs and tests
        pub("stub/sms", c -> s.smsCode(c.q("mobile")));
        // the operator grants a buff (what a paid welfare gift gives; payments never succeed here):
        // slot 1-3, value the fraction that the app shows times 100, for minutes
        pub("stub/buff", c -> {
            int slot = c.qi("slot", 0) - 1;
            if (slot < 0 || slot > 2) throw fail("No such buff");
            for (User x : s.users.values()) {
                if (!x.phone.equals(c.q("mobile"))) continue;
                x.buffs[slot] = c.q("value");
                x.buffEnds[slot] = System.currentTimeMillis() + c.qi("minutes", 0) * 60_000L;
                return null;
            }
            throw fail("No such user");
        });
        // the operator's console: sends a machine's room a push built from its state (Sockets.push)
        pub("stub/push", c -> s.sockets.push(c.q("mac"), c.q("cmd"), c.q("msg")));
        pub("app/user/v1/register", c -> {
            String phone = checkSms(c);
            User u = null;
            for (User x : s.users.values()) if (phone.equals(x.phone)) u = x;
            if (u == null) u = s.newUser(phone);
            return loginBean(u, s.login(u));
        });
        pub("app/user/v1/wx/register", c -> {
            String openId = c.q("openId");
            if (openId.isEmpty() || !c.q("unionId").equals(s.unionIds.get(openId))) throw fail("WeChat sign-in failed");
            User u = null;
            for (User x : s.users.values()) if (openId.equals(x.openId)) u = x;
            if (u == null) {
                u = s.newUser("");
                u.openId = openId;
                if (!c.q("nickName").isEmpty()) u.nickName = c.q("nickName");
            }
            return loginBean(u, s.login(u));
        });
        on("app/user/v1/wx/bind/mobile", c -> {
            String phone = checkSms(c);
            for (User x : s.users.values()) {
                if (phone.equals(x.phone) && x != c.user) throw fail("This phone belongs to another account");
            }
            c.user.phone = phone;
            return null;
        });
        on("app/user/v1/wx/bind/account", c -> {
            String phone = checkSms(c);
            if (!phone.equals(c.user.phone)) throw fail("This phone is not bound to the account");
            return true;
        });
        pub("web/admin/channel/statistics", c -> {
            s.statistics++;
            return null;
        });
        on("app/user/v1/info", c -> c.user.openId != null);
        on("app/user/v1/question", c -> {
            if (c.q("picText").isEmpty() && c.q("title").isEmpty()) throw fail("Please describe the problem");
            c.user.add("feedback", 1);
            return null;
        });
        // the operator publishes a version (force=1: the update is forced; detail: its notes), which the version route offers
        pub("stub/version", c -> {
            data.addProperty("latestVersion", c.q("version"));
            data.addProperty("isUpdate", c.qi("force", 0));
            data.addProperty("versionDetail", c.q("detail"));
            return null;
        });
        pub("app/user/v1/version", c -> {
            String latest = str(data, "latestVersion");
            // the package of the latest version, stored once it is offered; the app compares the versions
            String path = "files/app-" + latest + ".apk";
            Buffer apk = s.files.computeIfAbsent(path, k -> new Buffer().writeUtf8("package " + latest));
            return obj("isUpdate", num(data, "isUpdate"), "versionNum", latest, "versionDetail", str(data, "versionDetail"),
                    "url", s.base + path, "packageMd5", apk.md5().hex());
        });
        on("app/user/v1/quit", c -> {
            s.tokens.values().removeIf(id -> id.equals(c.user.userId));
            return null;
        });
        Route upload = c -> {
            String path = "files/" + java.util.UUID.randomUUID().toString().substring(0, 12) + ".jpg";
            s.files.put(path, c.request.getBody().clone());
            return s.base + path;
        };
        on("app/user/v1/admin/saveImage", upload);
        on("app/community/v1/admin/upload", upload);
        on("app/game/v1/admin/settleImage", upload);
        on("app/user/v1/update/info", c -> {
            if (!c.q("nickName").isEmpty()) c.user.nickName = c.q("nickName");
            if (!c.q("userPic").isEmpty()) c.user.userPic = c.q("userPic");
            return c.q("userPic").isEmpty() ? c.user.nickName : c.user.userPic;
        });
        on("app/game/v1/bind/info", c -> obj("real", c.user.real, "bindMobile", c.user.phone));
        on("app/commodity/v2/game/realName", c -> {
            if (c.q("name").trim().isEmpty() || !c.q("idNo").matches("\\d{17}[\\dXx]")) throw fail("Name or ID number is invalid");
            c.user.real = true;
            return true;
        });
        on("app/commodity/v1/game/true/name", c -> c.user.real);
        on("app/game/v1/user/open/teenagers", c -> {
            String pw = c.q("password");
            if (c.qi("type", 0) == 1) {
                if (pw.length() != 4) throw fail("The password has four characters");
                c.user.teenagers = true;
                c.user.teenPassword = pw;
            } else {
                if (!c.user.teenagers) throw fail("Teenager mode is off");
                if (!pw.equals(c.user.teenPassword)) throw fail("Wrong password");
                c.user.teenagers = false;
            }
            return null;
        });
        on("app/game/v1/user/open/check/teenagers", c -> c.user.teenagers);
        on("app/game/v1/user/report/avatar", c -> {
            if (c.q("beUserId").isEmpty()) throw fail("Nobody to report");
            return null;
        });
    }

    private String checkSms(Call c) {
        String phone = c.q("mobile");
        String code = s.smsCodes.get(phone);
        if (code == null || !code.equals(c.q("smsCode"))) throw fail("Wrong verification code");
        s.smsCodes.remove(phone);
        return phone;
    }

    JsonObject loginBean(User u, String token) {
        return obj("userId", u.userId, "userPic", u.userPic, "token", token, "phone", u.phone,
                "nickName", u.nickName, "mangeFlag", u.admin, "userFlag", u.charge > 0, "real", u.real);
    }

    // ---- config and game state ----

    private void config() {
        pub("app/config/v1/activity/list", c -> banners(c.qi("type", -1), -1));
        pub("app/config/v2/activity/list", c -> banners(-1, 11));
        pub("app/commodity/v1/game/user/buy/charge", c -> {
            JsonObject d = data.getAsJsonObject("display").deepCopy();
            if (c.user != null) d.addProperty("chargeFlag", c.user.charge > 0);
            return d;
        });
        pub("app/commodity/v1/game/user/buy", c -> c.user == null || c.user.charge > 0 || c.user.real);
        on("app/commodity/v1/violations", c -> obj("sysTime", System.currentTimeMillis(), "title", "", "titleEndTime", ""));
        pub("app/task/v1/kefu", c -> {
            String kefu = str(data.getAsJsonObject("kefu"), String.valueOf(c.qi("type", 1)));
            return kefu.startsWith("files/") ? s.file(kefu) : kefu;
        });
        pub("app/user/v1/promulgate", c -> str(data, "notice"));
    }

    private JsonArray banners(int type, int minType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            int t = b.get("type").getAsInt();
            if (t == type || (minType > 0 && t >= minType)) {
                JsonObject copy = b.deepCopy();
                copy.addProperty("imageUrl", b.has("imageUrl") ? s.file(str(b, "imageUrl")) : "");
                copy.addProperty("isLogin", 0);
                out.add(copy);
            }
        }
        return out;
    }

    // ---- game list, rooms and starts ----

    JsonObject scoreBean(User u) {
        JsonObject vip = u.vip();
        return obj("gameCoin", String.valueOf(u.coin), "gameScore", String.valueOf(u.score),
                "praiseNum", String.valueOf(u.count("praised")), "rankName", str(vip, "rankName"),
                "rankUrl", "", "rankId", vip.get("rankId").getAsInt(), "rankCharge", str(vip, "bonus"),
                "currentTime", System.currentTimeMillis(), "crystal", String.valueOf(u.crystal),
                "grade", u.grade(), "nickName", u.nickName, "userPic", u.userPic, "userId", u.userId);
    }

    private Machine machine(String mac) {
        Machine m = s.machines.get(mac);
        if (m == null) throw fail("No such machine");
        return m;
    }

    private void games() {
        on("game/user/v1/score", c -> scoreBean(c.user));
        on("game/user/v3/score", c -> obj("score", scoreBean(c.user), "cardNum", String.valueOf(c.user.cards.size())));
        on("game/user/v2/score", c -> {
            String mac = c.q("mac");
            if (!mac.isEmpty() && !s.machines.containsKey(mac) && !s.users.containsKey(mac)) throw fail("No such machine");
            if (s.machines.containsKey(mac) && s.machines.get(mac).barred.contains(c.user.userId)) throw fail("You are barred from this machine");
            return scoreBean(c.user);
        });
        pub("game/user/v2/mac/list", c -> {
            List<String> types = List.of(c.q("gameType").split(","));
            JsonArray out = new JsonArray();
            for (Machine m : s.machines.values()) if (types.contains(String.valueOf(m.gameType))) out.add(m.lit(c.user));
            return out;
        });
        pub("game/user/v1/hot/play/list", c -> {
            JsonArray out = new JsonArray();
            for (Machine m : s.machines.values()) {
                if (m.player != null) out.add(s.users.get(m.player).player(m.seat, m.mac));
            }
            return out;
        });
        on("game/user/v1/hot/play/mac", c -> {
            String mac = c.q("gameMac");
            for (Machine m : s.machines.values()) {
                if (m.mac.equals(mac) || mac.equals(m.player)) return m.lit(c.user);
            }
            throw fail("This player has left the machine");
        });
        on("game/user/v1/mac/continue", c -> {
            for (Machine m : s.machines.values()) if (c.user.userId.equals(m.player)) return m.lit(c.user);
            return new JsonObject();
        });
        pub("app/game/v1/carousel/list", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : s.records) {
                if (r.get("type").getAsInt() == 1 && parse(str(r, "score")) > 0 && out.size() < 10) out.add(r);
            }
            return out;
        });
        on("game/user/v1/user/record", c -> {
            int page = Math.max(c.qi("page", 1), 1), size = Math.max(c.qi("size", 10), 1);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : s.records) {
                if (str(r, "userId").equals(c.user.userId) && r.get("type").getAsInt() == c.qi("type", 1)
                        && (!r.has("otherType") || r.get("otherType").getAsInt() == c.qi("otherType", 1))) mine.add(r);
            }
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) out.add(mine.get(i));
            return out;
        });
        on("app/game/user/delete/detail", c -> {
            boolean removed = s.records.removeIf(r -> str(r, "id").equals(c.q("id")) && str(r, "userId").equals(c.user.userId));
            if (!removed) throw fail("No such record");
            return null;
        });
        // Both exchange screens (the recharge centre, exchangeType 1, and the in-game deposit dialog, 2)
        // ask for `coin` coins, paid in points at the member's rate (rankConvert points a coin).
        on("game/user/v1/score/exchange", c -> {
            long n = parse(c.q("coin"));
            if (n <= 0) throw fail("Enter an amount");
            User u = c.user;
            long cost = n * num(u.vip(), "convert");
            if (u.score < cost) throw fail("Not enough points");
            u.score -= cost;
            u.coin += n;
            s.entry(u, 5, 1, "Exchange", cost, 1, "");
            s.entry(u, 5, 2, "Exchange", n, 2, "");
            return null;
        });
        on("game/user/v1/mac/end", c -> {
            Machine m = machine(c.q("mac"));
            if (!c.user.userId.equals(m.player)) throw fail("You are not on this machine");
            s.sockets.settle(m, c.user);
            return null;
        });
        // the in-player admin control: macType says what to do with mac, its chosen seats (userSeat) or its room
        on("game/user/v1/user/remove", c -> {
            if (!c.user.admin) throw fail("Only an administrator may do this");
            Machine m = machine(c.q("mac"));
            int type = c.qi("macType", -1);
            List<String> chosen = List.of(c.q("userSeat").split(","));
            List<Machine> room = new ArrayList<>(), seats = new ArrayList<>();
            for (Machine x : s.machines.values()) {
                if (x.roomGroup != m.roomGroup) continue;
                room.add(x);
                if (c.q("userSeat").isEmpty() ? x == m : chosen.contains(String.valueOf(x.seat))) seats.add(x);
            }
            if (type == 11) return "Room " + m.roomGroup + (m.levels.isEmpty() ? " is visible to every level" : " is visible to levels " + m.levels);
            if (type == 4 || type == 5 || type == 6 || type == 9) {
                // 4 kicks the player off mac, 5 also bars them from it, 6 kicks and bars them from the room, 9 kicks delUserId off the room
                String who = type == 9 ? c.q("delUserId") : m.player;
                if (who == null || !s.users.containsKey(who)) throw fail("Nobody to remove");
                boolean kicked = false;
                for (Machine x : type == 4 || type == 5 ? List.of(m) : room) {
                    if (type == 5 || type == 6) x.barred.add(who);
                    if (!who.equals(x.player)) continue;
                    s.sockets.settle(x, s.users.get(who));
                    kicked = true;
                }
                if (!kicked && type == 9) throw fail("This user is on no machine of this room");
            } else if (type == 1 || type == 8 || type == 0 || type == 7) {
                for (Machine x : seats) x.gameState = type == 1 || type == 8 ? 3 : 1;
            } else if (type == 2 || type == 13) {
                for (Machine x : seats) x.showStatus = type == 2 ? 1 : 0;
            } else if (type == 10) {
                for (Machine x : room) x.levels = c.q("gameLevel");
            } else if (type == 12) {
                // every machine of the chosen types (gameLevel) goes off (gameType 1) or on (0)
                List<String> types = List.of(c.q("gameLevel").split(","));
                for (Machine x : s.machines.values()) if (types.contains(String.valueOf(x.gameType))) x.gameState = c.qi("gameType", 0) == 1 ? 0 : 1;
            } else throw fail("Unknown operation");
            return null;
        });
        on("game/user/v1/ladder/coin", c -> {
            long n = parse(c.q("coin"));
            if (n <= 0) throw fail("Nothing to add");
            c.user.add("ladder", n);
            return String.valueOf(c.user.count("ladder"));
        });
        on("app/game/v1/ladder/buff", c -> {
            long now = System.currentTimeMillis();
            JsonObject o = obj("amount", String.valueOf(c.user.charge), "coin", String.valueOf(c.user.coin),
                    "score", String.valueOf(c.user.score), "sysTime", now);
            String[] slots = {"One", "Two", "Three"};
            for (int i = 0; i < 3; i++) {
                // switch 1: on, with its value and end time; 0: off (the panel offers it)
                boolean on = c.user.buffEnds[i] > now;
                o.addProperty("buffSwitch" + slots[i], on ? 1 : 0);
                if (!on) continue;
                o.addProperty("buff" + slots[i], c.user.buffs[i]);
                o.addProperty("buff" + slots[i] + "Time", c.user.buffEnds[i]);
            }
            return o;
        });
        pub("app/game/v1/marbles/rank/list", c -> {
            JsonArray out = new JsonArray();
            for (String group : c.q("gameRoom").split(",")) {
                if (group.isEmpty()) continue;
                Map<String, Long> won = new java.util.HashMap<>();
                for (JsonObject r : s.records) {
                    Machine m = s.machines.get(str(r, "gameMac"));
                    if (m != null && String.valueOf(m.roomGroup).equals(group)) won.merge(str(r, "userId"), parse(str(r, "score")), Long::sum);
                }
                out.add(obj("gameRoom", group, "rankList", scoreRank(c.qi("sizeNum", 7), u -> won.getOrDefault(u.userId, 0L))));
            }
            return out;
        });
        pub("app/game/v1/room/score/list", c -> scoreRank(10, u -> u.score));
        on("game/user/v1/dare/mac", c -> {
            for (Machine m : s.machines.values()) {
                if (m.player == null && String.valueOf(m.gameType).equals(c.q("gameType"))) return m.lit(c.user);
            }
            throw fail("Every machine of this game is busy");
        });
        on("app/game/v1/fast/begin", c -> challengeMachines(c.user));
        // whether a lost dare may be tried again here: 2 another player holds the machine, 3 the user
        // holds fewer dare cards than the game's dares ask at the least (cardAmount: a card's price)
        on("game/user/v1/dare/mac/round", c -> {
            Machine m = machine(c.q("mac"));
            JsonObject cfg = data.getAsJsonObject("challenge");
            long cards = cfg.getAsJsonArray("tiers").asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(t -> num(t, "gameType") == m.gameType).mapToLong(t -> num(t, "dareCard")).min().orElse(0);
            int state = m.player != null && !m.player.equals(c.user.userId) ? 2 : c.user.count("dareCards") < cards ? 3 : 0;
            return obj("macType", state, "cardAmount", str(s.deposit(str(cfg, "chargeId")), "amount"), "chargeId", str(cfg, "chargeId"));
        });
        on("app/game/v1/user/card", c -> obj("cardNum", String.valueOf(c.user.cards.size()), "amount", str(data.getAsJsonObject("cardTask"), "amount"),
                "remainder", String.valueOf(c.user.charge % num(data.getAsJsonObject("cardTask"), "amount")),
                "number", String.valueOf(taskCards(c.user)),
                "endTime", java.time.LocalDate.now().withDayOfMonth(1) + " 00:00:00",
                "signDay", String.valueOf(c.user.count("signs")), "isCheckSign", c.user.claimed.contains("card:" + java.time.LocalDate.now())));
    }

    JsonArray scoreRank(int size, java.util.function.ToLongFunction<User> key) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (User u : s.ranked(Comparator.comparingLong(key))) {
            if (i++ >= size) break;
            out.add(obj("userId", u.userId, "nickName", u.nickName, "userPic", u.userPic, "grade", u.grade(),
                    "rankName", str(u.vip(), "rankName"), "rankUrl", "", "score", String.valueOf(key.applyAsLong(u)),
                    "coin", String.valueOf(u.coin), "rankIndex", i));
        }
        return out;
    }

    private JsonArray challengeMachines(User viewer) {
        JsonArray out = new JsonArray();
        for (Machine m : s.machines.values()) if (m.player == null) out.add(m.lit(viewer));
        return out;
    }

    // ---- deposits, cards and codes (payments never succeed) ----

    private void payments() {
        Route refuse = c -> {
            throw fail("Payment is not available");
        };
        on("app/order/v1/commodity/pay", refuse);
        // an unpaid order for the chosen channel (ali -> Alipay, else WeChat); the pay stand-ins never pay it
        on("app/order/v1/game/create", c -> {
            String order = "GO" + System.nanoTime();
            boolean ali = "ali".equals(c.q("channelType"));
            // the pay dialog lets a coin card (nuggetId) be used only on its bonus types (payType 1, 2, 5)
            s.orders.put(order, obj("userId", c.user.userId, "chargeId", c.q("chargeId"), "nuggetId", List.of(1, 2, 5).contains(c.qi("payType", 0)) ? c.q("nuggetId") : ""));
            // The Alipay string carries only out_trade_no, and the WeChat block has a fixed appId,
            // a zero timeStamp and an empty sign. Neither the Alipay nor the WeChat Pay app SDK
            // can start a real payment with these, whereas a live server returns parameters signed
            // for the payment provider.
            return obj("platformOrder", order, "amountType", ali ? 1 : 2, "orderInfo", ali ? "out_trade_no=" + order : null,
                    "wxOrderInfo", ali ? null : obj("appId", "wx-stub", "partnerid", "1", "prepayid", order, "package", "Sign=WXPay",
                            "nonceStr", order, "timeStamp", "0", "sign", ""));
        });
        pub("app/config/v1/buy/channel", c -> data.getAsJsonArray("payChannels"));
        pub("app/game/v2/charge/list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("deposits")) {
                if (e.getAsJsonObject().get("tabType").getAsInt() == c.qi("tabType", 1)) out.add(e);
            }
            return out;
        });
        on("app/game/v1/user/pop", c -> c.user.charge > 0 ? null : data.getAsJsonObject("firstDeposit"));
        pub("app/game/v1/nugget/list", c -> data.getAsJsonArray("coinCards"));
        on("app/game/v1/exchange/code/list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("codes")) {
                JsonObject code = e.getAsJsonObject().deepCopy();
                code.addProperty("codeReceiveFlag", c.user.claimed.contains("code:" + str(code, "scoreCode")));
                long now = System.currentTimeMillis();
                code.addProperty("sysTime", now);
                // CodeBean opens a code between beginTime and endTime (server time, this format)
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
                f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
                if (!code.has("beginTime")) code.addProperty("beginTime", f.format(new java.util.Date(now - 86_400_000L)));
                if (!code.has("endTime")) code.addProperty("endTime", f.format(new java.util.Date(now + 7 * 86_400_000L)));
                out.add(code);
            }
            return out;
        });
        on("app/game/v1/exchange/code", c -> {
            for (JsonElement e : data.getAsJsonArray("codes")) {
                JsonObject code = e.getAsJsonObject();
                if (!str(code, "scoreCode").equalsIgnoreCase(c.q("code").trim())) continue;
                if (c.user.grade() < num(code, "rankLevel")) throw fail("Your VIP level is too low for this code");
                if (!c.user.claim("code:" + str(code, "scoreCode"))) throw fail("This code has been used");
                long n = num(code, "score");
                if (num(code, "exchangeType") == 2) c.user.coin += n;
                else c.user.score += n;
                return String.valueOf(n);
            }
            throw fail("No such code");
        });
        Route cardReceive = c -> {
            long coin = 0;
            for (JsonObject card : cards(c.user)) coin += num(card, "dayCoin");
            if (coin == 0) throw fail("No card to claim");
            if (!c.user.claim("card:" + java.time.LocalDate.now())) throw fail("Already claimed today");
            c.user.coin += coin;
            return null;
        };
        on("app/game/v1/user/charge/card/receive", cardReceive);
        // the card task: a challenge card for each amount deposited, each claimed once
        on("app/game/v1/user/card/receive", c -> {
            long n = taskCards(c.user);
            if (n <= 0) throw fail("No card to claim");
            c.user.add("taskCards", n);
            c.user.add("dareCards", n);
            return null;
        });
        Route cardList = c -> {
            JsonArray out = new JsonArray();
            boolean today = c.user.claimed.contains("card:" + java.time.LocalDate.now());
            for (JsonObject card : cards(c.user)) {
                JsonObject copy = card.deepCopy();
                copy.addProperty("receiveFlag", today);
                copy.addProperty("chargeCardType", card.get("cardType").getAsInt());
                copy.addProperty("chargeScore", str(card, "dayCoin"));
                copy.addProperty("chargeBeginTime", "");
                copy.addProperty("chargeEndTime", "");
                out.add(copy);
            }
            return out;
        };
        on("app/game/v1/user/charge/card/list", cardList);
        on("app/game/v1/user/card/list", cardList);
        on("app/game/v1/user/charge/card", cardList);
        on("app/game/v1/task/charge", c -> {
            JsonObject gift = data.getAsJsonObject("welfareGift");
            String id = str(gift, "chargeId"), amount = str(s.deposit(id), "amount");
            // the day reached: one more for each day bought, the third one last
            long day = Math.min(c.user.count("welfareDays"), 2) + 1;
            return obj("chargeFlag", c.user.claimed.contains("welfare:" + java.time.LocalDate.now()), "amount", amount,
                    "chargeId", id, "signDay", day, "coinList", gift.getAsJsonArray("days"));
        });
    }

    List<JsonObject> cards(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("cards")) {
            if (u.cards.contains(str(e.getAsJsonObject(), "cardId"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The card task's challenge cards not yet claimed: one for each amount deposited. */
    private long taskCards(User u) {
        return u.charge / num(data.getAsJsonObject("cardTask"), "amount") - u.count("taskCards");
    }

    // ---- tasks, sign-in, VIP ----

    /** A day task reaches its quota; the one without a metric (all done) when every other one does. */
    private boolean dayTaskDone(User u, JsonObject t) {
        if (t.has("metric")) return u.count(str(t, "metric")) >= num(t, "quota");
        for (JsonElement e : data.getAsJsonArray("dayTasks")) {
            if (e.getAsJsonObject().has("metric") && !dayTaskDone(u, e.getAsJsonObject())) return false;
        }
        return true;
    }

    private void tasks() {
        on("game/task/v1/week/list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("weekTasks")) {
                JsonObject t = e.getAsJsonObject();
                long done = c.user.count(str(t, "metric"));
                out.add(obj("taskType", t.get("taskType").getAsInt(), "name", str(t, "name"),
                        "finishNum", String.valueOf(Math.min(done, num(t, "quota"))), "finishQuota", str(t, "quota"),
                        "score", str(t, "score"), "finish", done >= num(t, "quota"),
                        "finishReceive", c.user.claimed.contains("task:2:" + t.get("taskType").getAsInt())));
            }
            return out;
        });
        on("game/task/v1/list", c -> {
            JsonObject out = new JsonObject();
            long tasks = 0, done = 0;
            for (JsonElement e : data.getAsJsonArray("dayTasks")) {
                JsonObject t = e.getAsJsonObject();
                String key = str(t, "key");
                boolean finished = dayTaskDone(c.user, t);
                long progress = t.has("metric") ? Math.min(c.user.count(str(t, "metric")), num(t, "quota")) : done;
                out.addProperty(key, finished);
                out.addProperty(t.has("claimed") ? str(t, "claimed") : key + "Flag", c.user.claimed.contains("task:1:" + t.get("taskType").getAsInt()));
                if (t.has("progress")) out.addProperty(str(t, "progress"), String.valueOf(progress));
                out.addProperty(key + "TotalNum", t.has("metric") ? str(t, "quota") : String.valueOf(tasks));
                out.addProperty(key + ("dareCard".equals(key) ? "Size" : "Score"), str(t, "score"));
                out.addProperty(key + "Type", t.get("taskType").getAsInt());
                if (!t.has("metric")) continue;
                tasks++;
                if (finished) done++;
            }
            return out;
        });
        on("game/task/v1/user/receive", c -> {
            int kind = c.qi("receiveType", 0), type = c.qi("taskType", 0);
            String list = kind == 2 ? "weekTasks" : kind == 3 ? "circusTasks" : "dayTasks";
            for (JsonElement e : data.getAsJsonArray(list)) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("taskType").getAsInt() != type) continue;
                if (kind == 2 || kind == 3 ? c.user.count(str(t, "metric")) < num(t, "quota") : !dayTaskDone(c.user, t)) throw fail("The task is not finished yet");
                if (!c.user.claim("task:" + (kind == 2 || kind == 3 ? kind : 1) + ":" + type)) throw fail("Already claimed");
                if (t.has("reward")) c.user.add(str(t, "reward"), num(t, "score")); // e.g. challenge cards
                else c.user.score += num(t, "score");
                return null;
            }
            throw fail("No such task");
        });
        on("game/task/v1/user/share", c -> {
            c.user.add("shares", 1);
            return null;
        });
        Route sign = c -> {
            if (!c.user.claim("sign:" + java.time.LocalDate.now())) throw fail("Already signed in today");
            JsonArray rewards = data.getAsJsonArray("signRewards");
            long day = c.user.count("signs");
            long coin = rewards.get((int) (day % rewards.size())).getAsLong();
            c.user.add("signs", 1);
            c.user.coin += coin;
            return coin;
        };
        on("game/user/v1/user/sign", c -> "Signed in: +" + sign.answer(c) + " coins");
        on("game/user/v1/user/h5/sign", c -> obj("signScore", String.valueOf(sign.answer(c)), "signDay", String.valueOf(c.user.count("signs"))));
        on("game/user/v1/user/h5/sign/list", c -> {
            JsonArray days = new JsonArray();
            JsonArray rewards = data.getAsJsonArray("signRewards");
            boolean today = c.user.claimed.contains("sign:" + java.time.LocalDate.now());
            long pos = (c.user.count("signs") - (today ? 1 : 0)) % rewards.size();
            for (int i = 0; i < rewards.size(); i++) {
                days.add(obj("signDay", String.valueOf(i + 1), "signScore", rewards.get(i).getAsString(),
                        "isSign", i < pos || (today && i == pos), "isToday", i == pos ? 1 : 0));
            }
            return obj("signDay", String.valueOf(c.user.count("signs")), "checkSign", today, "isCheckSign", today, "score", days);
        });
        on("app/game/v1/user/member", c -> {
            User u = c.user;
            JsonObject vip = u.vip(), next = u.nextVip();
            return obj("grade", String.valueOf(u.grade()), "rankName", str(vip, "rankName"), "rankUrl", "",
                    "rankCharge", str(vip, "bonus"), "amount", String.valueOf(u.charge),
                    "nickName", u.nickName, "userPic", u.userPic,
                    "nextRankName", next == null ? "" : str(next, "rankName"),
                    "nextAmount", next == null ? "" : String.valueOf(num(next, "amount") - u.charge), "rankConvert", str(vip, "convert"));
        });
        on("app/game/v1/user/member/list", c -> {
            JsonObject out = new JsonObject();
            for (JsonElement e : data.getAsJsonArray("vipTasks")) {
                JsonObject t = e.getAsJsonObject();
                long done = c.user.count(str(t, "metric"));
                String kind = str(t, "kind");
                if (!out.has(kind)) out.add(kind, obj(kind, new JsonArray(), str(t, "total"), String.valueOf(done)));
                boolean finished = done >= num(t, "quota"), received = c.user.claimed.contains("vip:" + str(t, "taskId"));
                out.getAsJsonObject(kind).getAsJsonArray(kind).add(obj("id", str(t, "taskId"), "taskName", str(t, "name"),
                        "taskCoin", str(t, "coin"), "taskRange", String.valueOf(Math.min(done, num(t, "quota"))),
                        "taskRangeEnd", str(t, "quota"), "taskFinish", finished ? 1 : 2, "taskReceive", received ? 1 : finished ? 2 : 0));
            }
            return out;
        });
        on("app/game/v1/user/member/receive", c -> {
            for (JsonElement e : data.getAsJsonArray("vipTasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!str(t, "taskId").equals(c.q("taskId"))) continue;
                if (c.user.count(str(t, "metric")) < num(t, "quota")) throw fail("The task is not finished yet");
                if (!c.user.claim("vip:" + str(t, "taskId"))) throw fail("Already claimed");
                c.user.coin += num(t, "coin");
                return null;
            }
            throw fail("No such task");
        });
        on("app/game/v1/user/member/login", c -> null);
        on("app/task/v1/user/score/detail", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : s.records) {
                if (str(r, "userId").equals(c.user.userId) && r.get("type").getAsInt() == 1) out.add(obj("score", str(r, "score"), "coin", str(r, "coin"),
                        "createTime", r.get("createTime").getAsLong(), "gameName", str(r, "gameName")));
            }
            return out;
        });
    }

    // ---- community ----

    JsonObject postBean(Post p, User viewer) {
        User author = s.users.get(p.userId);
        return obj("communityId", p.id, "userId", p.userId, "nickName", author.nickName, "userPic", author.userPic,
                "grade", author.grade(), "rankName", str(author.vip(), "rankName"), "rankUrl", "",
                "content", p.content, "imageUrl", p.images, "praiseNum", String.valueOf(p.likes.size()),
                "praiseStatus", viewer != null && p.likes.contains(viewer.userId), "status", p.status,
                "createTime", p.createTime, "sysTime", System.currentTimeMillis(), "cause", p.cause, "coin", "0", "coinStatus", 0,
                "mangeStatus", p.mange, "detailList", likers(p, 0, 6));
    }

    /** The users who liked p, oldest first, from index from on, at most n. */
    private JsonArray likers(Post p, int from, int n) {
        JsonArray out = new JsonArray();
        for (String id : new ArrayList<>(p.likes).subList(Math.min(from, p.likes.size()), Math.min(from + n, p.likes.size()))) {
            User u = s.users.get(id);
            out.add(obj("userId", u.userId, "nickName", u.nickName, "userPic", u.userPic));
        }
        return out;
    }

    private Post post(String id) {
        for (Post p : s.posts) if (p.id.equals(id)) return p;
        throw fail("No such post");
    }

    private void community() {
        pub("app/community/v1/list", c -> {
            int page = Math.max(c.qi("page", 1), 1), size = Math.max(c.qi("size", 10), 1);
            boolean mine = c.qi("type", 1) == 2;
            if (mine) c.me();
            List<Post> list = new ArrayList<>();
            boolean moderator = c.qi("userType", 2) == 1 && c.user != null && c.user.admin;
            for (int i = s.posts.size() - 1; i >= 0; i--) {
                Post p = s.posts.get(i);
                boolean own = c.user != null && p.userId.equals(c.user.userId);
                if (mine ? own : p.status == 1 || own || moderator) list.add(p);
            }
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(postBean(list.get(i), c.user));
            return obj("communityList", out, "total", list.size());
        });
        on("app/community/v1/publish/invitation", c -> {
            if (c.q("content").trim().isEmpty() && c.q("imageUrl").isEmpty()) throw fail("Write something first");
            JsonArray images = new JsonArray();
            for (String url : c.q("imageUrl").split(",")) if (!url.isEmpty()) images.add(url);
            Post p = s.new Post(c.user.userId, c.q("content"), images);
            p.status = 0; // waits for a moderator's review
            s.posts.add(p);
            return null;
        });
        on("app/community/v1/list/praise", c -> {
            Post p = post(c.q("communityId"));
            if (!p.likes.add(c.user.userId)) throw fail("You have liked this post");
            s.users.get(p.userId).add("praised", 1);
            c.user.add("favours", 1);
            return null;
        });
        pub("app/community/v1/praise/list", c -> {
            int page = Math.max(c.qi("page", 1), 1), size = Math.max(c.qi("size", 5), 1);
            return likers(post(c.q("communityId")), (page - 1) * size, size);
        });
        on("app/community/v1/list/modify", c -> {
            Post p = post(c.q("communityId"));
            boolean own = p.userId.equals(c.user.userId);
            if (!own && !c.user.admin) throw fail("Only the author or an administrator may do this");
            int type = c.qi("type", 0);
            if (type >= 4 && !c.user.admin) throw fail("Only an administrator may do this");
            if (type == 1 && !c.q("content").isEmpty()) { // an edit goes back to review
                p.content = c.q("content");
                p.status = 0;
            } else if (type == 2 || type == 7) { // the author's or a moderator's delete
                s.posts.remove(p);
            } else if (type == 4) { // reject, with the cause
                p.status = 2;
                p.cause = c.q("cause");
            } else if (type == 5) { // pass
                p.status = 1;
                p.cause = "";
            } else if (type == 6) { // feature
                p.mange = 1;
            }
            return null;
        });
    }

    // ---- ranks, competition, challenge ----

    private void ranks() {
        pub("app/game/v1/user/rank/list", c -> {
            // rankType is a board of some games (rankBoards), else the crystals given
            JsonArray games = data.getAsJsonObject("rankBoards").getAsJsonArray(c.q("rankType"));
            return weekBoard(c, (u, from, to) -> games == null ? (to > System.currentTimeMillis() ? u.count("giftSent") : 0) : won(u, from, to, games));
        });
        pub("app/game/v1/dare/user/rank/list", c -> weekBoard(c, (u, from, to) -> won(u, from, to, null)));
        pub("app/game/v1/day/rank", c -> scoreRank(10, u -> c.qi("rankType", 1) == 2 ? u.coin : u.score));
        pub("app/game/v1/ladder/rank/list", c -> {
            // rankType 1 the season (quarter), 2 the month, 3 the week, 4 the last season
            int type = c.qi("rankType", 1), board = type == 4 ? 3 : type == 3 ? 0 : type == 2 ? 1 : 2;
            JsonArray list = new JsonArray();
            String mine = "0";
            for (User u : s.ranked(Comparator.comparingLong(u -> ladder(u)[board]))) {
                long[] p = ladder(u);
                list.add(obj("userId", u.userId, "nickName", u.nickName, "userPic", u.userPic, "grade", u.grade(),
                        "rankName", str(u.vip(), "rankName"), "rankUrl", "", "address", "", "channel", 2,
                        "weekScore", String.valueOf(p[0]), "monthScore", String.valueOf(p[1]), "quarterScore", String.valueOf(p[type == 4 ? 3 : 2])));
                if (u == c.user) mine = String.valueOf(list.size());
            }
            JsonObject info = new JsonObject();
            if (c.user != null) {
                long[] p = ladder(c.user);
                info = obj("grade", c.user.grade(), "weekScore", String.valueOf(p[0]),
                    "monthScore", String.valueOf(p[1]), "quarterScore", String.valueOf(p[2]), "season", "1",
                    "quarterTime", java.time.LocalDate.now().withDayOfMonth(1).withMonth((java.time.LocalDate.now().getMonthValue() - 1) / 3 * 3 + 3)
                            .plusMonths(1).minusDays(1) + " 23:59:59");
            }
            return obj("rankList", list, "aclIndex", mine, "ladderInfo", info);
        });
        on("app/game/v1/ladder/rank/list/coin", c -> {
            JsonArray out = new JsonArray(), coins = data.getAsJsonObject("ladderRewards").getAsJsonArray(c.q("rankType"));
            for (int i = 0; coins != null && i < coins.size(); i++) out.add(obj("rank", String.valueOf(i + 1), "rankCoin", coins.get(i).getAsString()));
            return out;
        });
        pub("app/game/v1/dare/config/list", c -> {
            JsonObject cfg = data.getAsJsonObject("challenge");
            JsonArray tiers = new JsonArray();
            for (JsonElement e : cfg.getAsJsonArray("tiers")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                for (Machine m : s.machines.values()) if (m.gameType == t.get("gameType").getAsInt()) t.addProperty("gameName", m.gameName);
                tiers.add(t);
            }
            String amount = str(s.deposit(str(cfg, "chargeId")), "amount"), rank = "", score = "0";
            JsonArray ranked = weekBoard(c, (u, from, to) -> won(u, from, to, null));
            for (int i = 0; c.user != null && i < ranked.size(); i++) {
                if (!str(ranked.get(i).getAsJsonObject(), "userId").equals(c.user.userId)) continue;
                rank = String.valueOf(i + 1);
                score = str(ranked.get(i).getAsJsonObject(), "score");
            }
            User u = c.user;
            return obj("dareList", tiers, "chargeId", str(cfg, "chargeId"), "cardAmount", amount, "rankNum", rank,
                    "cardNum", u == null ? "0" : String.valueOf(u.count("dareCards")), "rewardCoin", u == null ? "0" : String.valueOf(u.count("dareReward")),
                    "dareScore", score);
        });
        // a won dare's notice (Sockets.settle): each other player claims its share once
        on("app/game/v1/hand/luck", c -> {
            Sockets.Welfare w = s.sockets.notices.get(c.q("msgId"));
            if (w == null) throw fail("The notice is gone");
            if (w.from.equals(c.user.userId) || !w.receivers.add(c.user.userId)) return "0";
            c.user.coin += w.coin;
            return String.valueOf(w.coin);
        });
    }

    /** Points of a user over a week (from and to, epoch ms). */
    private interface WeekPoints {
        long of(User u, long from, long to);
    }

    /** The board of the week that weekType names (2 last week, else this one): who has points on it, most first. */
    private JsonArray weekBoard(Call c, WeekPoints points) {
        java.time.LocalDate week = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).minusWeeks(c.qi("weekType", 1) == 2 ? 1 : 0);
        long from = millis(week), to = millis(week.plusWeeks(1));
        JsonArray out = new JsonArray();
        for (JsonElement e : challengeRank(u -> points.of(u, from, to))) {
            if (parse(str(e.getAsJsonObject(), "score")) > 0) out.add(e);
        }
        return out;
    }

    /** Points won in the rounds of the given games (null: the dares) between from and to (epoch ms). */
    private long won(User u, long from, long to, JsonArray games) {
        long n = 0;
        for (JsonObject r : s.records) {
            long t = r.get("createTime").getAsLong();
            if (str(r, "userId").equals(u.userId) && t >= from && t < to && (games == null ? r.has("dare") : games.contains(r.get("gameType")))) n += parse(str(r, "score"));
        }
        return n;
    }

    /** Ladder points of this week, month, season (quarter) and last season: what the rounds of all games won. */
    private long[] ladder(User u) {
        java.time.LocalDate today = java.time.LocalDate.now(), month = today.withDayOfMonth(1);
        java.time.LocalDate quarter = month.withMonth((month.getMonthValue() - 1) / 3 * 3 + 1);
        JsonArray all = new JsonArray();
        for (Machine m : s.machines.values()) if (!all.contains(new com.google.gson.JsonPrimitive(m.gameType))) all.add(m.gameType);
        long end = Long.MAX_VALUE;
        return new long[] {won(u, millis(today.with(java.time.DayOfWeek.MONDAY)), end, all), won(u, millis(month), end, all),
                won(u, millis(quarter), end, all), won(u, millis(quarter.minusMonths(3)), millis(quarter), all)};
    }

    private static long millis(java.time.LocalDate d) {
        return d.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private JsonArray challengeRank(java.util.function.ToLongFunction<User> key) {
        JsonArray out = new JsonArray();
        for (User u : s.ranked(Comparator.comparingLong(key))) {
            String points = String.valueOf(key.applyAsLong(u));
            out.add(obj("userId", u.userId, "nickName", u.nickName, "userPic", u.userPic, "grade", u.grade(),
                    "rankName", str(u.vip(), "rankName"), "rankUrl", "", "score", points,
                    "dareScore", points, "coin", String.valueOf(u.coin)));
        }
        return out;
    }

    // ---- teams ----

    private JsonObject teamBean(Team t) {
        return obj("teamNo", t.teamNo, "gameType", t.gameType, "teamCoin", t.coin, "teamPublic", t.teamPublic,
                "teamNumber", String.valueOf(t.number));
    }

    private Team team(String no) {
        Team t = s.teams.get(no);
        if (t == null) throw fail("No such team");
        return t;
    }

    /** One page (page, size) of a list, newest first. */
    private static JsonArray page(Call c, List<JsonObject> list) {
        int page = Math.max(c.qi("page", 1), 1), size = Math.max(c.qi("size", 10), 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(list.get(i));
        return out;
    }

    private Team teamOf(User u) {
        for (Team t : s.teams.values()) if (t.members.contains(u.userId)) return t;
        return null;
    }

    private void teams() {
        on("game/user/v1/public/team", c -> {
            JsonArray out = new JsonArray();
            for (Team t : s.teams.values()) {
                if (!"1".equals(t.teamPublic) || t.started) continue;
                JsonArray members = new JsonArray();
                for (String id : t.members) {
                    User u = s.users.get(id);
                    members.add(obj("userId", id, "nickName", u.nickName, "userPic", u.userPic, "teamNo", t.teamNo));
                }
                out.add(obj("teamNo", t.teamNo, "gameType", t.gameType, "teamCoin", t.coin, "teamNumber", t.number,
                        "userList", members, "grade", "1", "rankName", ""));
            }
            return out;
        });
        on("game/user/v1/create/team", c -> {
            if (teamOf(c.user) != null) throw fail("You are already in a team");
            Team t = new Team();
            t.teamPublic = String.valueOf(c.qi("teamPublic", 1));
            // The app reads a number's first digit as its kind: 1 a private team, else public.
            t.teamNo = String.valueOf((t.teamPublic.equals("0") ? 10000 : 20000) + s.teams.size() + 1);
            t.gameType = c.q("gameType");
            t.coin = c.q("coin");
            t.number = Math.max(c.qi("number", 2), 2);
            t.owner = c.user.userId;
            t.members.add(c.user.userId);
            s.teams.put(t.teamNo, t);
            return teamBean(t);
        });
        on("game/user/v1/join/team", c -> {
            Team t = team(c.q("teamNo"));
            if (t.members.contains(c.user.userId)) return teamBean(t);
            if (teamOf(c.user) != null) throw fail("You are already in a team");
            if (t.started || t.members.size() >= t.number) throw fail("The team is full");
            t.members.add(c.user.userId);
            return teamBean(t);
        });
        on("game/user/v1/exit/team", c -> {
            Team t = teamOf(c.user);
            return t == null ? null : teamBean(t);
        });
        on("game/user/v1/start/team", c -> {
            Team t = team(c.q("teamNo"));
            if (!c.user.userId.equals(t.owner)) throw fail("Only the captain may start");
            if (t.members.size() < 2) throw fail("A team needs two players to start");
            t.started = true;
            return true;
        });
        on("game/user/v1/flushed/team", c -> {
            // freeFlag: the team is still there; removeFlag: the user is still in it; once started,
            // each member is confirmed on a machine, and ultimateFlag tells that every member took it
            Team t = s.teams.get(c.q("teamNo"));
            boolean in = t != null && t.members.contains(c.user.userId);
            if (in && t.started && c.qi("ultimate", 0) == 1) t.ready.add(c.user.userId);
            JsonArray list = new JsonArray();
            if (in) {
                List<Machine> free = new ArrayList<>();
                for (Machine m : s.machines.values()) if (String.valueOf(m.gameType).equals(t.gameType)) free.add(m);
                int i = 0;
                for (String id : t.members) {
                    User u = s.users.get(id);
                    Machine m = i < free.size() ? free.get(i++) : null;
                    list.add(obj("userId", id, "nickName", u.nickName, "userPic", u.userPic, "teamNo", t.teamNo,
                            "teamNumber", t.number, "teamCoin", t.coin, "confirm", t.started, "roomMange", id.equals(t.owner),
                            "gameMac", t.started && m != null ? m.mac : "", "roomGroup", m == null ? 0 : m.roomGroup,
                            "seat", m == null ? 0 : m.seat, "gameType", parse(t.gameType), "groupKey", t.started ? t.teamNo : "",
                            "streamUrl", m == null ? "" : s.base + "rtc/v1/play/" + m.mac, "score", "0"));
                }
            }
            return obj("removeFlag", in, "freeFlag", t != null,
                    "ultimateFlag", in && t.started && t.ready.containsAll(t.members), "resultList", list);
        });
        on("game/user/v1/end/team", c -> {
            Team t = team(c.q("teamNo"));
            String target = c.q("beUserId");
            if (!target.isEmpty() && !target.equals(c.user.userId)) {
                if (!c.user.userId.equals(t.owner)) throw fail("Only the captain may remove a player");
                t.members.remove(target);
            } else if (c.user.userId.equals(t.owner)) {
                s.teams.remove(t.teamNo);
            } else {
                t.members.remove(c.user.userId);
            }
            return null;
        });
        on("game/user/v1/team/card/num", c -> String.valueOf(c.user.cards.size()));
        pub("app/game/v1/team/config/list", c -> {
            JsonArray ranks = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("vipLevels")) {
                ranks.add(obj("rankId", e.getAsJsonObject().get("rankId").getAsInt(), "rankName", str(e.getAsJsonObject(), "rankName")));
            }
            return obj("rankList", ranks, "gradeList", data.getAsJsonArray("teamLevels"));
        });
        pub("app/game/v1/team/box/config/list", c -> data.getAsJsonArray("teamRules"));
        on("app/game/v1/team/box/list", c -> page(c, c.user.boxes));
        on("app/game/v1/team/box/open", c -> {
            for (JsonObject box : c.user.boxes) {
                if (!str(box, "boxId").equals(c.q("boxId"))) continue;
                if (box.get("teamStatus").getAsInt() != 1) throw fail("This box is open");
                box.addProperty("teamStatus", 2);
                c.user.score += num(box, "score");
                return str(box, "score");
            }
            throw fail("No such box");
        });
    }

    // ---- live room (HTTP part; the socket is in Sockets) ----

    JsonObject liveData() {
        return data.getAsJsonArray("lives").get(0).getAsJsonObject();
    }

    private void live() {
        pub("live/user/v2/live/list", c -> {
            JsonObject live = liveData().deepCopy();
            live.addProperty("liveStatus", s.sockets.liveEnded ? 2 : 1);
            live.addProperty("liveUrl", s.base + str(live, "liveUrl")); // the stream's path on this server
            return obj("liveInfo", live, "liveUserFlag", c.user != null && c.user.userId.equals(str(live, "liveUserId")));
        });
        pub("live/user/v1/gift/list", c -> obj("giftList", data.getAsJsonArray("gifts"),
                "crystal", c.user == null ? "0" : String.valueOf(c.user.crystal),
                "aclCoin", c.user == null ? "0" : String.valueOf(c.user.coin)));
        on("live/user/v1/crystal", c -> obj("crystal", String.valueOf(c.user.crystal), "aclCoin", String.valueOf(c.user.coin),
                "rate", data.get("crystalRate").getAsInt(), "giftList", data.getAsJsonArray("gifts")));
        on("live/user/v1/crystal/exchange", c -> {
            long n = parse(c.q("crystalNum"));
            long rate = data.get("crystalRate").getAsLong();
            if (n <= 0) throw fail("Enter an amount");
            if (c.user.coin < n * rate) throw fail("Not enough coins");
            c.user.coin -= n * rate;
            c.user.crystal += n;
            s.entry(c.user, 5, 2, "Crystal exchange", n * rate, 1, "");
            return String.valueOf(c.user.crystal);
        });
        pub("live/user/v1/crystal/rank", c -> obj("rankList", scoreRank(10, u -> u.count("giftSent")),
                "crystal", c.user == null ? "0" : String.valueOf(c.user.count("giftSent")), "liveUserId", str(liveData(), "liveUserId")));
    }

    // ---- collection activities (circus, gems, souls) ----

    private static final String[] NUMS = {"one", "two", "three", "four", "five", "six", "seven"};

    private JsonObject collection(String kind) {
        return data.getAsJsonObject("collections").getAsJsonObject(kind);
    }

    /** The user's cards of a collection, types from+1 to from+count, as oneNum, twoNum, ... */
    private JsonObject cardNums(User u, String kind, int from, int count) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < count; i++) o.addProperty(NUMS[i] + "Num", String.valueOf(u.count(kind + ":" + (from + i + 1))));
        return o;
    }

    /** ShTaskBean of a task: slot One, Two, ... holds a needed card's type, name, need and the user's count. */
    private JsonArray collectTasks(User u, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : collection(kind).getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject bean = obj("taskId", str(t, "taskId"), "soulTypeName", str(t, "name"), "coin", str(t, "coin"));
            int slot = 0;
            for (Map.Entry<String, JsonElement> need : t.getAsJsonObject("need").entrySet()) {
                String n = Character.toUpperCase(NUMS[slot].charAt(0)) + NUMS[slot++].substring(1);
                int type = Integer.parseInt(need.getKey());
                bean.addProperty("soul" + n + "Type", type);
                bean.addProperty("soul" + n + "Name", collection(kind).getAsJsonArray("cards").get(type - 1).getAsString());
                bean.addProperty("soul" + n + "Num", need.getValue().getAsString());
                bean.addProperty("boss" + n + "Num", String.valueOf(u.count(kind + ":" + type)));
            }
            out.add(bean);
        }
        return out;
    }

    private void collections() {
        for (String kind : List.of("super", "gemstone", "soul")) {
            on("app/game/activity/v1/owner/" + kind + "/task", c -> obj("taskList", collectTasks(c.user, kind), "soulEndTime", ""));
            // a task's cards turn into its coins
            on("app/game/activity/v1/owner/" + kind + "/task/exchange", c -> {
                for (JsonElement e : collection(kind).getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!str(t, "taskId").equals(c.q("taskId"))) continue;
                    for (Map.Entry<String, JsonElement> need : t.getAsJsonObject("need").entrySet()) {
                        if (c.user.count(kind + ":" + need.getKey()) < need.getValue().getAsLong()) throw fail("Not enough cards");
                    }
                    for (Map.Entry<String, JsonElement> need : t.getAsJsonObject("need").entrySet()) {
                        c.user.add(kind + ":" + need.getKey(), -need.getValue().getAsLong());
                    }
                    c.user.coin += num(t, "coin");
                    return "+" + str(t, "coin") + " coins";
                }
                throw fail("No such task");
            });
        }
        on("app/game/v1/circus/list", c -> {
            JsonArray tasks = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("circusTasks")) {
                JsonObject t = e.getAsJsonObject();
                long done = c.user.count(str(t, "metric"));
                tasks.add(obj("taskId", t.get("taskType").getAsInt(), "taskName", str(t, "name"), "finishNum", String.valueOf(Math.min(done, num(t, "quota"))),
                        "taskNum", str(t, "quota"), "score", str(t, "score"), "finish", done >= num(t, "quota"),
                        "receive", c.user.claimed.contains("task:3:" + t.get("taskType").getAsInt())));
            }
            return obj("taskList", tasks, "coin", String.valueOf(c.user.count("ladder")));
        });
        on("app/game/activity/v1/owner/super/list", c -> obj("soulEndTime", "", "superNum", cardNums(c.user, "super", 0, 7)));
        on("app/game/activity/v1/owner/gemstone/list", c -> obj("soulEndTime", "", "explosionNum", cardNums(c.user, "gemstone", 0, 5)));
        on("app/game/activity/v1/owner/soul/list", c -> obj("soulEndTime", "", "soul", obj("soulBoss", cardNums(c.user, "soul", 0, 6)),
                "arms", obj("soulArms", cardNums(c.user, "soul", 6, 6))));
        // exchangeNum is the card's place in the app's soul list; one card turns into cardCoin coins
        on("app/game/activity/v1/owner/soul/list/exchange", c -> {
            JsonArray order = collection("soul").getAsJsonArray("listOrder");
            int at = c.qi("exchangeNum", -1);
            if (at < 0 || at >= order.size()) throw fail("No such soul");
            String card = "soul:" + order.get(at).getAsInt();
            if (c.user.count(card) < 1) throw fail("Not enough souls");
            c.user.add(card, -1);
            c.user.coin += num(collection("soul"), "cardCoin");
            return "+" + str(collection("soul"), "cardCoin") + " coins";
        });
        on("app/game/activity/v1/burst/list", c -> obj("burstList", page(c, c.user.bursts), "total", c.user.bursts.size()));
        on("app/game/activity/v1/burst/list/receive", c -> {
            for (JsonObject b : c.user.bursts) {
                if (!str(b, "id").equals(c.q("burstId"))) continue;
                if (b.get("receiveFlag").getAsBoolean()) throw fail("This reward has been claimed");
                b.addProperty("receiveFlag", true);
                c.user.coin += num(b, "rewardCoin");
                return str(b, "rewardCoin");
            }
            throw fail("No such burst");
        });
        on("app/game/activity/v1/charge/coin/list", c -> obj("currentCoin", String.valueOf((long) (s.records.stream()
                .mapToLong(r -> parse(str(r, "coin"))).sum() * data.get("guanRate").getAsDouble())), "lastCoin", "0", "receive", 1,
                "coinList", new JsonArray()));
        on("app/game/activity/v1/charge/coin/receive", c -> {
            throw fail("Nothing to claim");
        });
        on("app/game/activity/v1/charge/coin/detail", c -> new JsonArray());
    }
}
