// Stand-in for the SDK's back-end service (sign-in, billing, config): a plain HTTP server on
// 127.0.0.1 that answers every API call of the SDK from the request, its own in-memory state
// (accounts, tokens, SMS codes, orders, roles, red-packet records, member-code links) and the
// game's registration per channelGameCode in its settings file (system property
// "bz.stub.settings", default stubs/sdk-server.json). Orders stay unpaid until markPaid.
package com.caltero.stub;

import com.caltero.sdk.abcd.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class SdkServerStub {

    /** Path prefixes followed by an argument segment (channel code or encrypted text). */
    private static final String[] PREFIXES = {"app/merge/checkApp", "app/merge/getChannelGameConfig",
            "app/merge/getChannelUserTrade", "app/game/packet/getPacketRedData", "app/game/packet/getPacketRed",
            "app/game/packet/withdraw", "app/game/packet/listredcord", "app/gamechannel/user/bind/memberCode",
            "app/gamechannel/user/getBindMemberDetail", "channel/login", "app/napp/fcm", "app/napp/reportLineTime",
            "stub/pay", "stub/download"};
    private static final String[] CONFIG_KEYS = {"payRules", "amount", "count", "day", "roleLimit", "emulator", "quickRegist"};
    private static final String[] PACKET_LISTS = {"amountDetailList", "lavelDetailList", "friendDetailList"};
    private static final String LETTERS = "abcdefghjkmnpqrstuvwxyz23456789";

    private static final Map<String, JSONObject> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, String> SMS = new HashMap<>();
    private static final Map<String, String> LAST_SMS = new HashMap<>();
    private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();
    private static final Map<String, JSONObject> ROLES = new LinkedHashMap<>();
    private static final List<JSONObject> RECORDS = new ArrayList<>();
    private static final List<String> EVENTS = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static JSONObject settings;
    private static String base;
    private static long seq = 10000000L;

    /** Starts the server once, points "bz.api" at it and returns that base URL. */
    public static synchronized String start() {
        if (base == null) {
            try {
                String file = System.getProperty("bz.stub.settings", "stubs/sdk-server.json");
                settings = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                server.createContext("/", SdkServerStub::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "sdk-server-stub");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread takes its daemon flag from the thread that starts it.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
            } catch (Exception e) {
                throw new IllegalStateException("SDK 服务替身启动失败", e);
            }
        }
        System.setProperty("bz.api", base);
        return base;
    }

    /** The live settings of a channel; a test may change them at runtime. */
    public static synchronized JSONObject settings(String channelGameCode) {
        return settings.optJSONObject(channelGameCode);
    }

    public static synchronized boolean markPaid(String outChannelNo) throws Exception {
        JSONObject order = ORDERS.get(outChannelNo);
        if (order != null) {
            order.put("paid", true);
        }
        return order != null;
    }

    public static synchronized String lastSms(String phone) {
        return LAST_SMS.get(phone);
    }

    public static synchronized List<JSONObject> orders() {
        return new ArrayList<>(ORDERS.values());
    }

    /** Reports received and kept: route and body of save/role, pulish/event, fcm, reportLineTime. */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        int api = path.indexOf("/api/");
        JSONObject reply;
        try {
            if (path.startsWith("/stub/")) {
                reply = hook(path.substring(6));
            } else {
                reply = api < 0 ? fail("未知接口: " + path) : api(path.substring(api + 5), body);
            }
        } catch (Exception e) {
            if (!(e instanceof IllegalStateException)) {
                System.out.println("SDK 服务替身 " + path + " 请求参数错误: " + e);
            }
            Map<String, Object> error = new HashMap<>();
            error.put("code", "1");
            error.put("msg", e instanceof IllegalStateException ? e.getMessage() : "请求参数错误");
            if (path.endsWith("pay/transfer")) {
                error.put("returnCode", "1");
            }
            reply = new JSONObject(error);
        }
        byte[] out = ascii(reply.toString()).getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JSONObject hook(String path) throws Exception {
        if (path.startsWith("markPaid/")) {
            return markPaid(path.substring(9)) ? ok() : fail("订单不存在");
        }
        if (path.startsWith("sms/")) {
            String code = lastSms(path.substring(4));
            return code != null ? ok().put("data", code) : fail("没有验证码");
        }
        return fail("未知接口: /stub/" + path);
    }

    private static synchronized JSONObject api(String path, String body) throws Exception {
        String route = path;
        String arg = "";
        for (String prefix : PREFIXES) {
            if (path.startsWith(prefix + "/")) {
                route = prefix;
                arg = path.substring(prefix.length() + 1);
                break;
            }
        }
        if (route.startsWith("stub/")) {
            return route.equals("stub/pay") ? ok().put("data", ORDERS.get(arg)) : ok().put("file", arg);
        }
        JSONObject req = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        if (route.startsWith("app/game/packet/") || route.startsWith("app/gamechannel/") || route.endsWith("getChannelUserTrade")) {
            req = new JSONObject(CryptoUtil.decrypt(arg));
        }
        String chCode = req.optString("channelGameCode");
        if (route.endsWith("checkApp") || route.endsWith("getChannelGameConfig")) {
            chCode = CryptoUtil.decrypt(arg);
        } else if (route.startsWith("channel/") || route.startsWith("app/napp/")) {
            chCode = arg.split("/")[0];
        }
        JSONObject ch = settings.optJSONObject(chCode);
        check(ch != null, "渠道游戏不存在: " + chCode);
        String uid = req.optString("gameuserid", req.optString("gameUserId", req.optString("gameuserId")));
        switch (route) {
            case "app/game/v2/user/regist": {
                String pwd = randomText(8);
                JSONObject a = newAccount(ch, chCode, md5(pwd));
                return ok().put("data", new JSONObject().put("userId", a.getString("userId")).put("password", pwd));
            }
            case "app/game/v2/user/sendSMS": {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                SMS.put(req.getString("phone") + "|" + req.getString("type"), code);
                LAST_SMS.put(req.getString("phone"), code);
                System.out.println("SDK 服务替身 短信验证码 " + req.getString("phone") + ": " + code);
                return ok().put("msg", "发送成功");
            }
            case "app/game/v2/user/registPhone": {
                check(find(req.getString("phone")) == null, "手机号已注册");
                useSms(req, "3");
                JSONObject a = newAccount(ch, chCode, req.getString("pwd")).put("phone", req.getString("phone"));
                return ok().put("data", new JSONObject().put("userId", a.getString("userId")));
            }
            case "app/game/v2/user/login": {
                JSONObject a = find(req.getString("username"));
                check(a != null && a.getString("pwd").equals(req.getString("password")), "用户名或密码错误");
                return ok().put("data", session(a, ch));
            }
            case "channel/login": {
                String name = chCode + ":" + req.optString("userId");
                check(!req.optString("userId").isEmpty() && !req.optString("token").isEmpty(), "渠道登录信息无效");
                JSONObject a = find(name);
                if (a == null) {
                    a = newAccount(ch, chCode, md5(randomText(8))).put("channelUser", name).put("openid", req.getString("userId"));
                }
                return ok().put("data", session(a, ch));
            }
            case "app/game/v2/user/bindPhone": {
                JSONObject a = user(req, uid);
                JSONObject owner = find(req.getString("phone"));
                check(owner == null || owner == a, "手机号已绑定其他账号");
                useSms(req, "2");
                a.put("phone", req.getString("phone"));
                return ok();
            }
            case "app/game/v2/user/updatePwd": {
                JSONObject a = find(req.getString("phone"));
                check(a != null, "手机号未注册");
                useSms(req, "1");
                a.put("pwd", req.getString("pwd"));
                return ok();
            }
            case "app/game/v2/user/realNameAuthentication": {
                JSONObject a = user(req, uid);
                String id = req.optString("idCard");
                check(req.optString("realName").length() >= 2 && id.matches("\\d{17}[\\dXx]"), "姓名或身份证号码不正确");
                LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                int age = Period.between(birth, LocalDate.now()).getYears();
                a.put("pi", "pi" + randomText(30)).put("status", "0");
                if (age < 18) {
                    a.put("userType", age < 8 ? "8" : age < 16 ? "16" : "18");
                }
                return ok().put("data", new JSONObject().put("pi", a.get("pi")).put("status", "0").put("userType", a.get("userType")));
            }
            case "app/merge/checkApp": {
                JSONObject app = new JSONObject();
                for (String key : new String[]{"gameCode", "appId", "packet", "versionCode"}) {
                    app.put(key, ch.get(key));
                }
                String dlPage = ch.getString("dlPage");
                app.put("dlPage", dlPage.startsWith("http") ? dlPage : base + dlPage);
                if (ch.has("giftCode")) {
                    app.put("giftCode", ch.getJSONArray("giftCode").toString());
                }
                return ok().put("msg", CryptoUtil.encrypt(app.toString()));
            }
            case "app/merge/getChannelGameConfig": {
                JSONObject config = new JSONObject();
                for (String key : CONFIG_KEYS) {
                    if (ch.has(key)) {
                        config.put(key, ch.get(key));
                    }
                }
                return ok().put("msg", CryptoUtil.encrypt(config.toString()));
            }
            case "app/merge/getChannelUserTrade": {
                JSONObject a = user(req, uid);
                JSONObject trade = new JSONObject().put("amount", paidTotal(uid)).put("count", paidOrders(uid).size());
                return ok().put("msg", CryptoUtil.encrypt(trade.put("regisTime", a.getLong("regisTime")).toString()));
            }
            case "pay/transfer": {
                String no = "BZ" + System.currentTimeMillis() + (++seq);
                String amount = new BigDecimal(String.valueOf(req.get("amount"))).toPlainString();
                ORDERS.put(no, new JSONObject(body).put("outChannelNo", no).put("amount", amount).put("paid", false));
                return new JSONObject().put("returnCode", "0").put("outChannelNo", no)
                        .put("payCode", req.optString("paytype")).put("payUrl", base + "stub/pay/" + no);
            }
            case "pay/query": {
                JSONObject order = ORDERS.get(req.getString("outTradeNo"));
                check(order != null, "订单不存在");
                return ok().put("status", order.getBoolean("paid") ? "02" : "01");
            }
            case "app/game/packet/getPacketRedData": {
                user(req, uid);
                JSONObject packet = ch.optJSONObject("redPacket");
                check(packet != null, "暂无红包活动");
                JSONObject role = role(uid, req.optString("serverId"), req.optString("roleId"));
                JSONObject out = new JSONObject();
                JSONObject packetVO = new JSONObject(packet.toString());
                for (String list : PACKET_LISTS) {
                    JSONArray rules = packet.getJSONArray(list);
                    JSONArray items = new JSONArray();
                    for (int i = 0; i < rules.length(); i++) {
                        JSONObject item = new JSONObject(rules.getJSONObject(i).toString());
                        items.put(item.put("status", claimed(role, item.getInt("id")) ? 1 : 0));
                    }
                    out.put(list, items);
                    packetVO.remove(list);
                }
                JSONObject roleVO = new JSONObject().put("gameUserId", uid).put("channelGameCode", chCode)
                        .put("serverId", role.get("serverId")).put("roleId", role.get("roleId"))
                        .put("amount", role.getDouble("balance")).put("rechargeAmount", paidTotal(uid));
                out.put("redPacketVO", packetVO).put("redPacketRoleVO", roleVO);
                return ok().put("msg", CryptoUtil.encrypt(out.toString()));
            }
            case "app/game/packet/getPacketRed": {
                user(req, uid);
                JSONObject packet = ch.optJSONObject("redPacket");
                check(packet != null, "暂无红包活动");
                JSONObject role = role(uid, req.optString("serverId"), req.optString("roleId"));
                int id = Integer.parseInt(req.getString("packDetailId"));
                JSONObject rule = null;
                boolean met = false;
                for (String list : PACKET_LISTS) {
                    JSONArray rules = packet.getJSONArray(list);
                    for (int i = 0; i < rules.length(); i++) {
                        if (rules.getJSONObject(i).getInt("id") == id) {
                            rule = rules.getJSONObject(i);
                            if (list.equals("amountDetailList")) {
                                met = rule.getInt("ruleAmount") <= paidTotal(uid);
                            } else if (list.equals("lavelDetailList")) {
                                met = rule.getInt("ruleLeavel") <= level(role);
                            } else {
                                int match = 0;
                                for (JSONObject friendRole : invitedRoles(uid)) {
                                    match += level(friendRole) >= rule.getInt("ruleLeavel") ? 1 : 0;
                                }
                                met = match >= i + 1;
                            }
                        }
                    }
                }
                check(rule != null, "红包不存在");
                check(!claimed(role, id), "红包已领取");
                check(met, "未达到领取条件");
                double money = rule.getDouble("amount");
                role.put("balance", role.getDouble("balance") + money);
                RECORDS.add(record(role, chCode, "1", money).put("packetDetailId", id));
                return ok().put("data", money);
            }
            case "app/game/packet/withdraw": {
                user(req, uid);
                JSONObject role = role(uid, req.optString("serverId"), req.optString("roleId"));
                double amount = Double.parseDouble(req.getString("amount"));
                check(amount > 0 && role.getDouble("balance") >= amount, "余额不足");
                role.put("balance", role.getDouble("balance") - amount);
                RECORDS.add(record(role, chCode, "2", amount));
                return ok();
            }
            case "app/game/packet/listredcord": {
                user(req, uid);
                JSONArray list = new JSONArray();
                for (JSONObject r : RECORDS) {
                    if (uid.equals(r.getString("gameUserId"))) {
                        list.put(r);
                    }
                }
                return ok().put("msg", CryptoUtil.encrypt(list.toString()));
            }
            case "app/gamechannel/user/bind/memberCode": {
                JSONObject a = user(req, uid);
                String memberCode = req.getString("memberCode");
                check(ACCOUNTS.containsKey(memberCode) && !memberCode.equals(uid), "邀请码不存在");
                a.put("inviter", memberCode);
                return ok();
            }
            case "app/gamechannel/user/getBindMemberDetail": {
                user(req, uid);
                JSONArray roleList = new JSONArray();
                for (JSONObject r : invitedRoles(uid)) {
                    roleList.put(new JSONObject().put("gameUserId", r.get("gameUserId")).put("serverId", r.get("serverId"))
                            .put("serverName", r.optString("serverName")).put("roleId", r.get("roleId"))
                            .put("roleName", r.optString("roleName")).put("roleLevel", String.valueOf(level(r))));
                }
                return ok().put("data", new JSONObject().put("memberCode", uid).put("roleList", roleList));
            }
            case "save/role": {
                JSONObject role = role(uid, req.optString("serverId"), req.optString("roleId"));
                for (Iterator<String> keys = req.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    role.put(key, req.get(key));
                }
                // Falls through: the upload is kept as an event too.
            }
            case "pulish/event":
            case "app/napp/fcm":
            case "app/napp/reportLineTime":
                EVENTS.add(route + " " + (route.endsWith("reportLineTime") ? CryptoUtil.decrypt(arg.split("/")[1]) : req));
                return ok();
            default:
                return fail("未知接口: " + path);
        }
    }

    private static JSONObject newAccount(JSONObject ch, String chCode, String pwdMd5) throws Exception {
        JSONObject a = new JSONObject().put("userId", String.valueOf(++seq)).put("pwd", pwdMd5).put("phone", "")
                .put("status", ch.optString("status", "5")).put("userType", ch.optString("userType", "0"))
                .put("pi", "").put("token", "").put("openid", "").put("regisTime", System.currentTimeMillis())
                .put("channelGameCode", chCode);
        ACCOUNTS.put(a.getString("userId"), a);
        return a;
    }

    /** A new token for the account and the login data the client reads. */
    private static JSONObject session(JSONObject a, JSONObject ch) throws Exception {
        a.put("token", randomText(32));
        return new JSONObject().put("userId", a.get("userId")).put("token", a.get("token")).put("pi", a.get("pi"))
                .put("status", a.get("status")).put("userType", a.get("userType"))
                .put("sumAmount", paidTotal(a.getString("userId"))).put("phoneStatus", !a.getString("phone").isEmpty())
                .put("openid", a.get("openid")).put("packetStatus", ch.has("redPacket"));
    }

    /** Account by user id, phone or channel user name. */
    private static JSONObject find(String name) throws Exception {
        for (JSONObject a : ACCOUNTS.values()) {
            if (name.equals(a.getString("userId")) || name.equals(a.getString("phone")) || name.equals(a.optString("channelUser"))) {
                return a;
            }
        }
        return null;
    }

    /** The caller's account; a token sent must be the one issued last. */
    private static JSONObject user(JSONObject req, String uid) throws Exception {
        JSONObject a = ACCOUNTS.get(uid);
        check(a != null && (!req.has("token") || req.getString("token").equals(a.getString("token"))), "用户不存在或登录已失效");
        return a;
    }

    private static void useSms(JSONObject req, String type) throws Exception {
        String key = req.getString("phone") + "|" + type;
        check(SMS.containsKey(key) && SMS.get(key).equals(req.optString("code")), "验证码错误");
        SMS.remove(key);
    }

    private static List<JSONObject> paidOrders(String uid) throws Exception {
        List<JSONObject> paid = new ArrayList<>();
        for (JSONObject order : ORDERS.values()) {
            if (order.getBoolean("paid") && uid.equals(order.optString("gameUserId"))) {
                paid.add(order);
            }
        }
        return paid;
    }

    private static int paidTotal(String uid) throws Exception {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject order : paidOrders(uid)) {
            sum = sum.add(new BigDecimal(order.getString("amount")));
        }
        return sum.intValue();
    }

    private static JSONObject role(String uid, String serverId, String roleId) throws Exception {
        String key = uid + "|" + serverId + "|" + roleId;
        if (!ROLES.containsKey(key)) {
            ROLES.put(key, new JSONObject().put("gameUserId", uid).put("serverId", serverId).put("roleId", roleId).put("balance", 0.0));
        }
        return ROLES.get(key);
    }

    private static int level(JSONObject role) {
        return Integer.parseInt(role.optString("roleLevel", "0"));
    }

    /** Roles of the accounts that bound this user's member code. */
    private static List<JSONObject> invitedRoles(String uid) throws Exception {
        List<JSONObject> roles = new ArrayList<>();
        for (JSONObject role : ROLES.values()) {
            JSONObject owner = ACCOUNTS.get(role.getString("gameUserId"));
            if (owner != null && uid.equals(owner.optString("inviter"))) {
                roles.add(role);
            }
        }
        return roles;
    }

    private static boolean claimed(JSONObject role, int packetDetailId) throws Exception {
        for (JSONObject r : RECORDS) {
            if (r.optInt("packetDetailId", -1) == packetDetailId && r.get("gameUserId").equals(role.get("gameUserId"))
                    && r.get("serverId").equals(role.get("serverId")) && r.get("roleId").equals(role.get("roleId"))) {
                return true;
            }
        }
        return false;
    }

    /** A red-packet record: type "1" claim, "2" withdrawal. */
    private static JSONObject record(JSONObject role, String chCode, String type, double amount) throws Exception {
        return new JSONObject().put("recordNo", "R" + (++seq)).put("recordType", type).put("recordStatus", "02")
                .put("amount", amount).put("channelGameCode", chCode).put("gameUserId", role.get("gameUserId"))
                .put("serverId", role.get("serverId")).put("roleId", role.get("roleId"))
                .put("createTime", System.currentTimeMillis());
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new IllegalStateException(msg);
        }
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", "0");
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("code", "1").put("msg", msg);
    }

    private static String randomText(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Non-ASCII written as \\uXXXX, so the client reads the reply right whatever its default charset. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }
}
