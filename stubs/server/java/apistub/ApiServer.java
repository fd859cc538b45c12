/*
 * A stand-in for the app's API server, for local runs and tests (the real server cannot be had
 * here). It does the work in memory: users, SMS codes, logins, orders, coupons, feedback. Every
 * answer is the envelope {"code":200,"msg":"ok","data":...}; an error has another code and a
 * message. The user of a request is the one named by its "uid" header ("0" before activation).
 * Places (hot cities, street lists, scenic spots) come from resources/apistub/places.json.
 *
 * Run:   java -cp <classes>:<resources>:<gson> apistub.ApiServer [port]   (default port 8099)
 * Tests: ApiServer s = new ApiServer().start(8099); ... s.lastSmsCode(tel); s.stop();
 * The SMS gateway is a device, so an issued code is printed to stdout instead of being sent.
 * Billing is a device too: nothing here marks an order paid, so a pay check answers unpaid.
 * An order that the billing side has marked paid is settled (coupon used, VIP time added) the
 * next time its user makes a request.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ApiServer {

    /** Plans of the pay page: id, tip1, price, original price, days of VIP (0 = for ever), tip2. */
    private static final String[][] PLANS = {
            {"1", "月度会员", "28", "58", "31", ""},
            {"2", "季度会员", "58", "118", "92", "热销"},
            {"3", "年度会员", "98", "298", "366", "超值"},
            {"4", "超级会员", "168", "598", "0", "永久有效"},
    };
    /** Coupons every new user gets: amount, with_amount (minimum price), title, hours valid. */
    private static final String[][] COUPONS = {
            {"5", "0", "无门槛券", "24"},
            {"10", "50", "新人满减券", "48"},
            {"30", "150", "超值满减券", "72"},
    };
    private static final String[][] COMMENTS = {
            {"小林", "在家就能逛遍巴黎街头，街景很清晰。"},
            {"Amy", "出发前先看了目的地的街景，找路方便多了。"},
            {"老周", "带父母看了故宫和长城的实景，他们很喜欢。"},
    };
    private static final String[] SW_KEYS = {"Beijing", "Shanghai", "Guangzhou", "Shenzhen",
            "Hangzhou", "Chongqing", "Chengdu", "Other", "Vippb", "abroad_is_show"};
    /** The panorama page that the app's own asset server (port 9999) serves. */
    private static final String PANORAMA = "http://localhost:9999/web/panorama/google.html?latitude=%s&longitude=%s";
    /** A 1x1 PNG, served for avatars, icons and images. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    static class User {
        String uid, tel, wx, nickname;
        long created = System.currentTimeMillis(), vipUntil;
        boolean vipForever;
        Map<String, String> device = new HashMap<>();
        List<Coupon> coupons = new ArrayList<>();
    }

    static class Coupon { String id, title; int amount, withAmount; long expires; boolean used; }

    static class Order { String id, uid, payType; String[] plan; Coupon coupon; int amount; boolean paid, settled; }

    static class Sms { String code; long expires; }

    static class Req {
        String method, path, uid, base;
        Map<String, String> params = new HashMap<>();

        String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Random random = new Random();
    private final JsonObject places;
    private final Map<String, String> config = new LinkedHashMap<>();
    private final Map<String, String> methods = new HashMap<>();    // path -> GET, POST or * (either)
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> telAccounts = new HashMap<>(); // tel (or one-key token) -> uid
    private final Map<String, String> wxAccounts = new HashMap<>();  // WeChat code -> uid
    private final Map<String, Sms> smsCodes = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private int nextUid = 100001, nextCoupon = 1, nextOrder = 1;
    private volatile HttpServer server;   // start/stop are not synchronized: stop waits for the handler thread

    public ApiServer() {
        places = loadPlaces();
        String[] defaults = {
                "pay_page", "1", "is_select", "1", "method", "2", "kuu_name", "21",
                "puwdst", "5", "kpTime", "5000", "service", "kf_apistub_01", "first_coupon_delay", "0",
                "coupon_seconds", "", "VRFreeExperience", "30", "SJJJFreeExperience", "30", "JDFreeExperience", "30",
                "b_city_content", "", "a_city_bar", "",
                "sw.Beijing", "1", "sw.Shanghai", "1", "sw.Guangzhou", "1", "sw.Shenzhen", "1",
                "sw.Hangzhou", "1", "sw.Chongqing", "1", "sw.Chengdu", "1", "sw.Other", "1",
                "sw.Vippb", "2", "sw.abroad_is_show", "1", "switch.bannerKg", "1",
                "guide_title", "新人专享 会员限时特惠", "guide_p", "0", "gh_id", "gh_apistub0001",
                "wx_appid", "wx0000apistub0000", "mch_id", "1900000109", "pay_key", "apistub-key",
        };
        for (int i = 0; i < defaults.length; i += 2) config.put(defaults[i], defaults[i + 1]);

        route("POST", "api/user/android_activation", this::activate);
        route("GET", "api/user/getUserInfo", r -> userInfo(r, user(r)));
        route("GET", "api/user/getCode", this::getCode);
        route("GET", "api/user/TelLogin", this::telLogin);
        route("POST", "api/user/WxSignIn", this::wxSignIn);
        route("POST", "api/user/OneKeyTelLogin", this::oneKeyLogin);
        route("POST", "api/user/LogOut", r -> uid(newUser()));
        route("GET", "api/sw/GetVersionStat", this::versionStat);
        route("GET", "api/user/service", this::service);
        route("GET", "api/sw/getSwState", this::swState);
        route("GET", "api/sw/getIsNew", r -> map("kuu_name", cfg("kuu_name"),
                "other_apk", r.base + "/apk/app-" + cfg("kuu_name") + ".apk"));
        route("GET", "api/azpay/GetPayPage", r -> payPage(user(r), r.param("location")));
        route("GET", "api/azpay/PayMessage", this::payMessage);
        route("GET", "api/azpay/payCheck", this::payCheck);
        route("GET", "api/user/GetFxLink", this::shareLink);
        route("GET", "api/user/homeAlert", this::homeAlert);
        route("GET", "api/user/getHome", this::imageList);
        route("GET", "api/city/hot", this::hotCities);
        route("GET", "api/home/byHomeStreetScape", this::streets);
        route("GET", "api/home/seachScenicInfo", this::search);
        route("*", "api/user/feedback", this::feedback);
    }

    // ---------------------------------------------------------------- life cycle, test hooks

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        new ApiServer().start(port);
        System.out.println("[apistub] API stand-in on http://127.0.0.1:" + port + "/");
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port, see getPort). */
    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        HttpServer s = server;
        server = null;
        if (s != null) s.stop(0);
    }

    /** The last SMS code issued for a number (what a person reads from the printed line), or null. */
    public synchronized String lastSmsCode(String tel) {
        Sms s = smsCodes.get(tel);
        return s == null ? null : s.code;
    }

    /** Changes a config value (pay_page, method, kuu_name, sw.*, switch.*, ...). */
    public synchronized void setConfig(String key, String value) {
        config.put(key, value);
    }

    /** The feedback stored so far (uid, content, contact, time). */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    // ---------------------------------------------------------------- users and logins

    private Object activate(Req r) {
        User u = newUser();
        for (String k : new String[]{"imei", "oaid", "mac", "androidid", "clueCode"}) u.device.put(k, r.param(k));
        return uid(u);
    }

    private Object userInfo(Req r, User u) {
        return map("uid", u.uid, "nickname", u.nickname,
                "avatar", u.tel == null && u.wx == null ? "" : r.base + "/avatar.png?uid=" + u.uid,
                "is_vip", isVip(u) ? "1" : "0",
                "vip_time", u.vipForever ? "永久" : isVip(u) ? format("yyyy-MM-dd", u.vipUntil) : "",
                "is_tel", u.tel == null ? "1" : "2", "is_weixin", u.wx == null ? "1" : "2");
    }

    private Object getCode(Req r) {
        String tel = checkTel(r.param("tel"));
        Sms s = new Sms();
        s.code = String.valueOf(1000 + random.nextInt(9000));
        s.expires = System.currentTimeMillis() + 5 * 60000L;
        smsCodes.put(tel, s);
        System.out.println("[apistub] SMS to " + tel + ": 验证码 " + s.code + "，5分钟内有效");
        return new LinkedHashMap<>();
    }

    private Object telLogin(Req r) {
        String tel = checkTel(r.param("tel"));
        String code = r.param("code");
        if (code.isEmpty()) throw new ApiError(400, "请输入验证码");
        Sms s = smsCodes.get(tel);
        if (s == null || s.expires < System.currentTimeMillis()) throw new ApiError(400, "验证码已失效，请重新获取");
        if (!s.code.equals(code)) throw new ApiError(400, "验证码错误");
        smsCodes.remove(tel);
        return uid(telAccount(tel, r));
    }

    private Object oneKeyLogin(Req r) {
        String token = r.param("token");   // stand-in: the token stands for the number it vouches for
        if (token.isEmpty()) throw new ApiError(400, "一键登录失败，请使用验证码登录");
        return uid(telAccount(token, r));
    }

    private Object wxSignIn(Req r) {
        String code = r.param("code");     // stand-in: the code stands for one WeChat account
        if (code.isEmpty()) throw new ApiError(400, "微信授权失败");
        User u = account(wxAccounts, code, r);
        u.wx = code;
        if (u.tel == null) u.nickname = "微信用户" + (Math.abs(code.hashCode()) % 10000);
        return uid(u);
    }

    private User telAccount(String tel, Req r) {
        User u = account(telAccounts, tel, r);
        u.tel = tel;
        u.nickname = "用户" + (tel.length() > 4 ? tel.substring(tel.length() - 4) : tel);
        return u;
    }

    /** The account for a login key; a new one takes over the caller's device user if that one has no login yet. */
    private User account(Map<String, String> accounts, String key, Req r) {
        String uid = accounts.get(key);
        if (uid != null) return users.get(uid);
        User current = users.get(r.uid);
        User u = current != null && current.tel == null && current.wx == null ? current : newUser();
        accounts.put(key, u.uid);
        return u;
    }

    private User newUser() {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.nickname = "游客" + u.uid;
        for (String[] c : COUPONS) {
            Coupon k = new Coupon();
            k.id = "C" + nextCoupon++;
            k.amount = Integer.parseInt(c[0]);
            k.withAmount = Integer.parseInt(c[1]);
            k.title = c[2];
            String seconds = cfg("coupon_seconds");   // when set, every new coupon lasts that long
            k.expires = u.created + (seconds.isEmpty() ? Long.parseLong(c[3]) * 3600 : Long.parseLong(seconds)) * 1000L;
            u.coupons.add(k);
        }
        users.put(u.uid, u);
        return u;
    }

    private User user(Req r) {
        User u = users.get(r.uid);
        if (u == null) throw new ApiError(401, "用户不存在，请重新打开APP");
        for (Order o : orders.values()) {
            if (o.paid && !o.settled && o.uid.equals(u.uid)) {
                o.settled = true;
                if (o.coupon != null) o.coupon.used = true;
                int days = Integer.parseInt(o.plan[4]);
                if (days == 0) u.vipForever = true;
                else u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + days * 86400000L;
            }
        }
        return u;
    }

    private static boolean isVip(User u) {
        return u.vipForever || u.vipUntil > System.currentTimeMillis();
    }

    private static String checkTel(String tel) {
        if (!tel.matches("\\d{11}")) throw new ApiError(400, "请输入正确的手机号码");
        return tel;
    }

    // ---------------------------------------------------------------- config and switches

    private Object versionStat(Req r) {
        Map<String, Object> sw = new LinkedHashMap<>();
        for (String k : SW_KEYS) sw.put(k, cfg("sw." + k));
        User u = users.get(r.uid);
        long since = (u == null ? System.currentTimeMillis() : u.created) / 1000;
        return map("sw", sw, "service", cfg("service"), "kpTime", cfg("kpTime"), "puwdst", cfg("puwdst"),
                "firstCouponTime", String.valueOf(since + Long.parseLong(cfg("first_coupon_delay"))),
                "VRFreeExperience", cfg("VRFreeExperience"), "SJJJFreeExperience", cfg("SJJJFreeExperience"),
                "JDFreeExperience", cfg("JDFreeExperience"),
                "b_city_content", cfg("b_city_content"), "a_city_bar", cfg("a_city_bar"));
    }

    /** The service id is a VIP privilege; the answer is the whole config, as the app keeps it as such. */
    private Object service(Req r) {
        if (!isVip(user(r))) throw new ApiError(403, "会员专属特权");
        return versionStat(r);
    }

    private Object swState(Req r) {
        String key = r.param("param");
        if (key.isEmpty()) throw new ApiError(400, "缺少开关名");
        String v = config.get("switch." + key);
        return map("param", key, "sw_state", v == null ? "0" : v);
    }

    // ---------------------------------------------------------------- pay page, orders

    private Object payPage(User u, String location) {
        List<Object> plans = new ArrayList<>();
        for (String[] p : PLANS) {
            List<Object> available = new ArrayList<>(), unavailable = new ArrayList<>();
            for (Coupon c : u.coupons) {
                if (c.used) continue;
                (usable(c, p) ? available : unavailable).add(map("id", c.id, "amount", "" + c.amount,
                        "with_amount", "" + c.withAmount, "title", c.title,
                        "expire_at", format("yyyy-MM-dd HH:mm:ss", c.expires)));
            }
            plans.add(map("id", p[0], "tip1", p[1], "price", p[2], "tip2", p[5],
                    "content", "原价ss" + p[3] + "ss元", "button", "¥" + p[2] + " 立即开通",
                    "coupon", map("num", "" + available.size(), "available", available, "unavailable", unavailable)));
        }
        List<Object> comments = new ArrayList<>();
        for (String[] c : COMMENTS) comments.add(map("title", c[0], "content", c[1]));
        return map("pay_page", cfg("pay_page"), "is_select", cfg("is_select"), "method", cfg("method"),
                "location", location, "payInfo", plans, "comments", comments);
    }

    private static boolean usable(Coupon c, String[] plan) {
        return !c.used && c.expires > System.currentTimeMillis() && Integer.parseInt(plan[2]) >= c.withAmount;
    }

    private Object payMessage(Req r) throws Exception {
        User u = user(r);
        String[] plan = null;
        for (String[] p : PLANS) if (p[0].equals(r.param("pay_id"))) plan = p;
        if (plan == null) throw new ApiError(400, "套餐不存在");
        String payType = r.param("pay_type");
        if (!payType.equals("1") && !payType.equals("2")) throw new ApiError(400, "支付方式错误");
        Coupon coupon = null;
        if (!r.param("coupon_id").isEmpty()) {
            for (Coupon c : u.coupons) if (c.id.equals(r.param("coupon_id"))) coupon = c;
            if (coupon == null) throw new ApiError(400, "优惠券不存在");
            if (!usable(coupon, plan)) throw new ApiError(400, "优惠券不可用");
        }
        Order o = new Order();
        o.id = "AZ" + format("yyyyMMddHHmmss", System.currentTimeMillis()) + (1000 + nextOrder++);
        o.uid = u.uid;
        o.plan = plan;
        o.coupon = coupon;
        o.payType = payType;
        o.amount = Integer.parseInt(plan[2]) - (coupon == null ? 0 : coupon.amount);
        orders.put(o.id, o);

        // The prepayid and noncestr are random hex here, whereas WeChat Pay issues a prepay id for
        // an order placed with it, so a WeChat client handed these fields has no real payment
        // behind them.
        Map<String, Object> wx = map("appid", cfg("wx_appid"), "partnerid", cfg("mch_id"),
                "prepayid", "wx" + hex(16), "noncestr", hex(16),
                "timestamp", "" + System.currentTimeMillis() / 1000, "package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();   // WeChat's rule: keys sorted, then &key=
        for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"})
            signed.append(k).append('=').append(wx.get(k)).append('&');
        signed.append("key=").append(cfg("pay_key"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
        wx.put("sign", String.format("%032X", new BigInteger(1, md5)));

        String info = gson.toJson(map("orderid", o.id, "amount", "" + o.amount, "body", plan[1]));
        return map("orderid", o.id, "amount", "" + o.amount, "info", URLEncoder.encode(info, "UTF-8"),
                "gh_id", cfg("gh_id"), "wxinfo", wx);
    }

    private Object payCheck(Req r) {
        Order o = orders.get(r.param("order_id"));
        if (o == null || !o.uid.equals(r.uid)) throw new ApiError(404, "订单不存在");
        return map("order_id", o.id, "amount", "" + o.amount, "is_pay", o.paid ? "1" : "0",
                "state", o.paid ? "paid" : "unpaid");
    }

    // ---------------------------------------------------------------- share, guide, home

    private Object shareLink(Req r) {
        return map("link", r.base + "/share?from=" + r.uid, "title", "足不出户，看遍全球街景",
                "icon", r.base + "/icon.png", "content", "世界各地的街景和景点，邀你一起来看看");
    }

    private Object homeAlert(Req r) {
        User u = user(r);
        String mt = r.param("mt");
        return map("open", isVip(u) ? 0 : 1, "p", Integer.parseInt(cfg("guide_p")), "is_pop", mt.isEmpty() ? 0 : 1, "mt", mt,
                "title", cfg("guide_title"), "payPage", payPage(u, "guide"));
    }

    private Object imageList(Req r) {
        List<Object> list = new ArrayList<>();
        int i = 0;
        for (JsonElement e : places.getAsJsonArray("spots")) {
            JsonObject s = e.getAsJsonObject();
            list.add(map("id", "" + ++i, "title", str(s, "name"), "img", r.base + "/img/" + i + ".png",
                    "url", panorama(s)));
        }
        return map("list", list);
    }

    // ---------------------------------------------------------------- places, search, feedback

    private Object hotCities(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : placesOfType("cities", r.param("type"))) {
            JsonObject c = e.getAsJsonObject();
            list.add(map("title", str(c, "title"), "lat", str(c, "lat"), "lng", str(c, "lng"), "url", panorama(c)));
        }
        return map("type", r.param("type"), "city_list", list);
    }

    private Object streets(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : placesOfType("streets", r.param("type"))) {
            JsonObject s = e.getAsJsonObject();
            list.add(map("name", str(s, "name"), "city", str(s, "city"), "lat", str(s, "lat"), "lng", str(s, "lng")));
        }
        return list;
    }

    private Iterable<JsonElement> placesOfType(String group, String type) {
        JsonObject byType = places.getAsJsonObject(group);
        if (!byType.has(type)) throw new ApiError(400, "type 只能是 1（国内）或 2（国外）");
        return byType.getAsJsonArray(type);
    }

    private Object search(Req r) {
        String keyword = r.param("keyword").toLowerCase();
        if (keyword.isEmpty()) throw new ApiError(400, "请输入搜索内容");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : places.getAsJsonArray("spots")) all.add(e.getAsJsonObject());
        for (String type : new String[]{"1", "2"}) {
            for (JsonElement e : places.getAsJsonObject("streets").getAsJsonArray(type)) all.add(e.getAsJsonObject());
        }
        List<Object> found = new ArrayList<>();
        for (JsonObject p : all) {
            if (str(p, "name").toLowerCase().contains(keyword) || str(p, "city").toLowerCase().contains(keyword))
                found.add(map("name", str(p, "name"), "url", panorama(p), "city", str(p, "city"),
                        "lat", str(p, "lat"), "lng", str(p, "lng")));
        }
        return found;
    }

    private Object feedback(Req r) {
        String content = r.param("content");
        if (content.isEmpty()) throw new ApiError(400, "请输入反馈内容");
        Map<String, Object> f = map("id", "" + (feedback.size() + 1), "uid", r.uid, "content", content,
                "contact", r.param("contact"), "time", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        feedback.add(f);
        System.out.println("[apistub] feedback from uid " + r.uid + ": " + content);
        return map("id", f.get("id"));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void route(String method, String path, Handler h) {
        methods.put(path, method);
        handlers.put(path, h);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith(".png")) {
                send(ex, "image/png", PNG);
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = path.contains("api/") ? path.substring(path.indexOf("api/")) : path.replaceFirst("^/+", "");
            String uid = ex.getRequestHeaders().getFirst("uid");
            r.uid = uid == null || uid.trim().isEmpty() ? "0" : uid.trim();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.contains("json")) parseForm(read(ex.getRequestBody()), r.params);
            Map<String, Object> envelope = answer(r);
            System.out.println("[apistub] " + r.method + " /" + r.path + " uid=" + r.uid + " -> " + envelope.get("code"));
            send(ex, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, "application/json; charset=utf-8",
                    gson.toJson(map("code", 500, "msg", "服务器错误", "data", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Map<String, Object> answer(Req r) {
        String method = methods.get(r.path);
        try {
            if (method == null) throw new ApiError(404, "接口不存在: " + r.path);
            if (!method.equals("*") && !method.equals(r.method)) throw new ApiError(405, "请求方式错误: " + r.method);
            return map("code", 200, "msg", "ok", "data", handlers.get(r.path).handle(r));
        } catch (ApiError e) {
            return map("code", e.code, "msg", e.getMessage(), "data", null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject loadPlaces() {
        InputStream in = ApiServer.class.getResourceAsStream("/apistub/places.json");
        try {
            if (in == null) in = new FileInputStream("stubs/server/resources/apistub/places.json");
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("apistub/places.json is neither on the class path nor in stubs/server/resources", e);
        }
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> uid(User u) {
        return map("uid", u.uid);
    }

    private String cfg(String key) {
        String v = config.get(key);
        return v == null ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static String panorama(JsonObject p) {
        return String.format(PANORAMA, str(p, "lat"), str(p, "lng"));
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }
}
