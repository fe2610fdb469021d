// Stand-in for the app's cloud server, which cannot be reached here (see the class comment).
package com.teltatra.air.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teltatra.air.net.DevicePermission;
import com.teltatra.air.net.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Stands in for the app's cloud server: one JDK HTTP server on the loopback address serving, under
 * /api, every path that net/*Api calls. State lives in memory, seeded from seed.json; answers are
 * computed from it. The public methods after stop() are the test hooks (they hand out live state).
 */
public class CloudServer {
    private static final Gson GSON = new Gson();
    private static final String[] STRAINERS = {"初效", "除甲醛", "除菌", "TVOC", "超高效"};
    private static final String[] AIR_TEXT = {"空气优", "空气良", "轻度污染", "重度污染"};
    private static final long STRAINER_LIFE = 4320L * 3600; // seconds a new strainer lasts
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/v1/mobile/user/login",
            "/v1/mobile/user/register", "/v1/mobile/user/resetPassword", "/v1/common/verifiedCode/send",
            "/v1/common/verifiedCode/verify", "/v1/common/district/list", "/v1/mobile/about/queryAppInfo"));

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cloud-server");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject st, users, devices, wechat;
    private final JsonArray messages, orders, issues = new JsonArray();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();   // phone/purpose -> code
    private final Map<String, String> bindCodes = new HashMap<>();  // wxBindCode -> WeChat OAuth code
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> tracks = new HashMap<>();     // trackID -> deviceID
    private final long started = now();
    private long nextId = 100000;
    // The request being answered; answers run one at a time under this object's lock.
    private Map<String, String> p;
    private long uid;
    private String token;
    private JsonObject me, d;

    private CloudServer(int port) throws IOException {
        try (InputStream in = CloudServer.class.getResourceAsStream("seed.json")) {
            st = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        users = st.getAsJsonObject("users");
        devices = st.getAsJsonObject("devices");
        wechat = st.getAsJsonObject("wechat");
        messages = st.getAsJsonArray("messages");
        orders = st.getAsJsonArray("orders");
        for (Map.Entry<String, JsonElement> f : st.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        }
        for (Map.Entry<String, JsonElement> e : devices.entrySet()) {
            JsonObject x = e.getValue().getAsJsonObject();
            x.addProperty("deviceID", e.getKey());
            for (Map.Entry<String, JsonElement> def : st.getAsJsonObject("deviceDefaults").entrySet()) {
                if (!x.has(def.getKey())) x.add(def.getKey(), def.getValue().deepCopy());
            }
            JsonObject r = rent(x);
            if (r != null) {
                r.addProperty("end", started + r.remove("remaining").getAsLong());
                r.addProperty("start", started);
            }
        }
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        http.createContext("/api", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** A server with fresh state from seed.json, on a free loopback port. */
    public static CloudServer start() {
        return start(0);
    }

    /** A server with fresh state from seed.json, on the given loopback port (0: a free one). */
    public static CloudServer start(int port) {
        try {
            return new CloudServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/api";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The code last sent to this phone for this purpose (0 register/change, 1 find), or null. */
    public synchronized String captcha(String phone, int purpose) {
        return captchas.get(phone + "/" + purpose);
    }

    public synchronized void setOnline(String deviceID, boolean online) {
        devices.getAsJsonObject(deviceID).addProperty("online", online);
    }

    /** Marks an order paid: the payer rents the device for the order's time (added on). */
    public synchronized void markOrderPaid(long orderID) {
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "orderID") != orderID || bool(o, "paid")) continue;
            o.addProperty("paid", true);
            o.addProperty("payTime", now());
            JsonObject x = devices.getAsJsonObject(str(o, "deviceID")), r = rent(x);
            long payer = num(o, "userID");
            long from = remaining(r) > 0 && num(r, "owner") == payer ? num(r, "end") : now();
            if (from == now()) r.addProperty("start", from);
            r.addProperty("owner", payer);
            r.addProperty("end", from + num(o, "time") * 60);
            if (!x.getAsJsonObject("perms").has("" + payer)) x.getAsJsonObject("perms").addProperty("" + payer, 1);
        }
    }

    /** The newest order made through requestPay (or the seed), or null. */
    public synchronized JsonObject lastOrder() {
        return orders.size() == 0 ? null : orders.get(orders.size() - 1).getAsJsonObject();
    }

    public synchronized JsonObject device(String deviceID) {
        return devices.getAsJsonObject(deviceID);
    }

    public synchronized JsonObject user(String phone) {
        return byPhone(phone);
    }

    public synchronized JsonObject lastIssue() {
        return issues.size() == 0 ? null : issues.get(issues.size() - 1).getAsJsonObject();
    }

    /** The app version record queryAppInfo answers with (version, appFileID, descr). */
    public synchronized JsonObject appInfo() {
        return st.getAsJsonObject("appInfo");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api".length());
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/v1/common/file/download/")) {
            String id = path.substring("/v1/common/file/download/".length()).replaceFirst("\\..*", "");
            byte[] f;
            synchronized (this) {
                f = files.get(id);
            }
            send(ex, f == null ? 404 : 200, f == null ? new byte[0] : f, "application/octet-stream");
            return;
        }
        JsonObject env = new JsonObject();
        try {
            JsonElement data;
            synchronized (this) {
                data = answer(path, ex, body);
            }
            env.addProperty("errCode", ErrorCode.SUCCESS.getValue());
            env.addProperty("errMsg", ErrorCode.SUCCESS.toString());
            if (data != null) env.add("data", data);
            // UpgradeResult reads trackID and result beside errCode, not inside data.
            if (path.endsWith("/requestOTA")) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) env.add(e.getKey(), e.getValue());
            }
        } catch (Fail f) {
            env.addProperty("errCode", f.code.getValue());
            env.addProperty("errMsg", f.code.toString());
            if (f.data != null) env.add("data", f.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("errCode", ErrorCode.invalid_parameter.getValue());
            env.addProperty("errMsg", ErrorCode.invalid_parameter.toString());
        }
        send(ex, 200, GSON.toJson(env).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private JsonElement answer(String path, HttpExchange ex, byte[] body) {
        p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonElement json = null;
        byte[] upload = null;
        if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
        else if (type.startsWith("application/json")) json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        else if (type.startsWith("multipart/")) upload = filePart(body, type);
        uid = 0;
        me = null;
        if (!OPEN.contains(path)) {
            token = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
            Long u = tokens.get(token);
            if (u == null) throw new Fail(ErrorCode.token_invalid);
            uid = u;
            me = users.getAsJsonObject("" + uid);
        }
        d = p.containsKey("deviceID") ? devices.getAsJsonObject(s("deviceID")) : null;
        switch (path) {
            case "/v1/mobile/user/login":
                return login();
            case "/v1/mobile/user/logout":
                tokens.remove(token);
                return null;
            case "/v1/common/verifiedCode/send": {
                String code = String.format("%06d", new Random().nextInt(1000000));
                captchas.put(s("phone") + "/" + s("purpose"), code);
                // The code is only kept in captchas and printed to standard output; nothing
                // reaches the phone, so a test reads it with captcha(phone, purpose). A new send
                // for the same phone and purpose replaces the earlier code.
                System.out.println("[CloudServer] verification code for " + s("phone") + " (purpose " + s("purpose") + "): " + code);
                return null;
            }
            case "/v1/common/verifiedCode/verify":
                if (!code(0) && !code(1)) throw new Fail(ErrorCode.verify_code_error);
                return new JsonObject();
            case "/v1/mobile/user/register": {
                if (byPhone(s("phone")) != null) throw new Fail(ErrorCode.user_exist_error);
                check(0);
                long id = ++nextId;
                users.add("" + id, obj("id", id, "phone", s("phone"), "pwd", s("userPwd"), "name", s("phone"),
                        "nickName", "", "addrDetail", "", "addrCode", 0, "regTime", now()));
                return null;
            }
            case "/v1/mobile/user/resetPassword": {
                JsonObject u = byPhone(s("phone"));
                if (u == null) throw new Fail(ErrorCode.phone_not_exist);
                check(1);
                u.addProperty("pwd", s("userPwd"));
                return null;
            }
            case "/v1/mobile/user/changePassword": {
                JsonObject u = byPhone(s("phone"));
                if (u == null) throw new Fail(ErrorCode.user_not_exist);
                if (!str(u, "pwd").equals(s("oldPwd"))) throw new Fail(ErrorCode.user_pwd_error);
                check(0);
                u.addProperty("pwd", s("newPwd"));
                return null;
            }
            case "/v1/mobile/user/queryUserInfo":
                return userInfo(me);
            case "/v1/mobile/user/editUserInfo":
                for (String k : new String[]{"nickName", "addrDetail", "portraitID"}) {
                    if (p.containsKey(k)) me.addProperty(k, s(k));
                }
                if (p.containsKey("addrCode")) me.addProperty("addrCode", l("addrCode"));
                return null;
            case "/v1/mobile/user/queryPaymentHistory": {
                List<JsonObject> paid = new ArrayList<>();
                for (JsonElement e : orders) {
                    JsonObject o = e.getAsJsonObject();
                    if (num(o, "userID") == uid && bool(o, "paid")) paid.add(o);
                }
                paid.sort((a, b) -> Long.compare(num(b, "payTime"), num(a, "payTime")));
                JsonArray list = new JsonArray();
                for (JsonObject o : page(paid, i("offset"), i("limit"))) {
                    list.add(obj("deviceID", str(o, "deviceID"), "deviceName", str(devices.getAsJsonObject(str(o, "deviceID")), "deviceName"),
                            "rentTime", num(o, "time"), "payTime", num(o, "payTime"), "price", num(o, "price")));
                }
                return obj("payments", list);
            }
            case "/v1/mobile/user/queryAlarmSettings": {
                JsonArray list = new JsonArray();
                JsonObject alarms = child(me, "alarms");
                for (JsonObject x : mine()) {
                    String id = str(x, "deviceID");
                    list.add(obj("deviceID", id, "deviceName", str(x, "deviceName"), "alarmEnable", !alarms.has(id) || bool(alarms, id)));
                }
                return list;
            }
            case "/v1/mobile/user/setAlarmSettings":
                for (JsonElement e : json.getAsJsonArray()) {
                    child(me, "alarms").add(str(e.getAsJsonObject(), "deviceID"), e.getAsJsonObject().get("alarmEnable"));
                }
                return null;
            case "/v1/mobile/user/queryIssueCategory":
                return st.get("issueCategories");
            case "/v1/mobile/user/submitIssue": {
                JsonObject issue = json.getAsJsonObject();
                boolean known = false;
                for (JsonElement c : st.getAsJsonArray("issueCategories")) {
                    known |= num(c.getAsJsonObject(), "id") == num(issue, "categoryID");
                }
                if (!known) throw new Fail(ErrorCode.invalid_feedback_category);
                issue.addProperty("userID", uid);
                issue.addProperty("time", now());
                issues.add(issue);
                return null;
            }
            case "/v1/common/district/list":
                return st.get("regions");
            case "/v1/common/file/upload": {
                if (upload == null) throw new Fail(ErrorCode.invalid_parameter);
                String id = "f" + (++nextId);
                files.put(id, upload);
                return obj("fileID", id);
            }
            case "/v1/mobile/about/queryAppInfo":
                return st.get("appInfo");
            case "/v1/mobile/message/needUpdate":
                return obj("needUpdate", newestMessage(uid) > num(me, "lastSeen"));
            case "/v1/mobile/message/list":
                return messageList();
            case "/v1/mobile/message/list/delete":
                for (int k = 0; k < messages.size(); k++) {
                    JsonObject m = messages.get(k).getAsJsonObject();
                    if (num(m, "id") == l("messageID") && num(m, "userID") == uid) messages.remove(k--);
                }
                return null;
            case "/v1/mobile/device/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject x : mine()) {
                    if (!p.containsKey("deviceName") || str(x, "deviceName").contains(s("deviceName"))) list.add(info(x));
                }
                return obj("devices", p.containsKey("limit") ? page(list, i("offset"), i("limit")) : list);
            }
            case "/v1/mobile/device/queryBasicInfo":
                // An unknown device answers success without data: the app then provisions it.
                return d == null ? null : obj("deviceID", str(d, "deviceID"), "deviceName", str(d, "deviceName"),
                        "prodInfo", prodInfo(d), "modelInfo", modelInfo(d), "online", bool(d, "online"),
                        "deviceOwnerExist", d.getAsJsonObject("perms").entrySet().stream().anyMatch(e -> e.getValue().getAsInt() == 7));
            case "/v1/mobile/device/queryDetails":
                need(1);
                return detail();
            case "/v1/mobile/device/addDevice": {
                need(0);
                online();
                JsonObject perms = d.getAsJsonObject("perms");
                boolean owned = perms.entrySet().stream().anyMatch(e -> e.getValue().getAsInt() == 7);
                if (!perms.has("" + uid)) perms.addProperty("" + uid, owned ? 1 : 7);
                if (p.containsKey("latitude")) {
                    child(d, "pos").addProperty("latitude", Double.parseDouble(s("latitude")));
                    child(d, "pos").addProperty("longitude", Double.parseDouble(s("longitude")));
                }
                return rent(d) == null ? new JsonObject() : obj("rentDevInfo", rentDevInfo(d));
            }
            case "/v1/mobile/device/removeDevice":
                need(1);
                d.getAsJsonObject("perms").remove("" + uid);
                return null;
            case "/v1/mobile/device/modifyDevice":
                need(7);
                if (p.containsKey("deviceName")) d.addProperty("deviceName", s("deviceName"));
                if (p.containsKey("addrDetail")) child(d, "pos").addProperty("addrDetail", s("addrDetail"));
                if (p.containsKey("addrCode")) child(d, "pos").addProperty("addrCode", l("addrCode"));
                return null;
            case "/v1/mobile/device/control": {
                need(3);
                online();
                // The settings are written straight into the stored status inside this request, so
                // the next queryDetails already shows them. A reset strainer goes back to 100
                // percent at once.
                JsonObject s = d.getAsJsonObject("status");
                for (String k : new String[]{"airSpeed", "ventilationMode", "onTime", "offTime"}) {
                    if (p.containsKey(k)) s.addProperty(k, i(k));
                }
                for (String k : new String[]{"auxiliaryHeat", "babyLock", "screenSwitch", "powerOn", "fanTiming"}) {
                    if (p.containsKey(k)) s.addProperty(k, b(k));
                }
                if (p.containsKey("resetStrainerIndex")) d.getAsJsonArray("strainers").set(i("resetStrainerIndex"), GSON.toJsonTree(100));
                return obj("trackID", track(), "result", 1);
            }
            case "/v1/mobile/device/queryOpResult": {
                String id = tracks.get(s("trackID"));
                if (id == null) throw new Fail(ErrorCode.invalid_trace_id);
                // Confirmed while the device is reachable; a device gone offline never confirms.
                return obj("trackID", l("trackID"), "result", bool(devices.getAsJsonObject(id), "online") ? 0 : 3);
            }
            case "/v1/mobile/device/requestPermission":
                need(1);
                for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("perms").entrySet()) {
                    if (e.getValue().getAsInt() != 7) continue;
                    String name = str(me, "nickName").isEmpty() ? str(me, "name") : str(me, "nickName");
                    messages.add(obj("id", ++nextId, "userID", Long.parseLong(e.getKey()), "type", 2,
                            "time", Math.max(now(), newestMessage(0) + 1), "devShareNoti", obj("deviceID", str(d, "deviceID"),
                                    "deviceName", str(d, "deviceName"), "requestUserID", uid, "requestUserName", name)));
                }
                return null;
            case "/v1/mobile/device/setPermission":
                need(7);
                d.getAsJsonObject("perms").addProperty(s("userID"), i("permission"));
                return null;
            case "/v1/mobile/device/queryMatchDeviceInfo": {
                need(1);
                JsonObject m = d.getAsJsonObject("match");
                JsonObject match = devices.getAsJsonObject(str(m, "matchDeviceID"));
                JsonArray detectors = new JsonArray();
                for (JsonObject x : mine()) {
                    if (num(x, "prod") == 1) detectors.add(obj("deviceID", str(x, "deviceID"), "deviceName", str(x, "deviceName")));
                }
                return obj("deviceID", str(d, "deviceID"), "deviceName", str(d, "deviceName"), "linkControl", bool(m, "linkControl"),
                        "matchDeviceID", str(m, "matchDeviceID"), "matchDeviceName", match == null ? "" : str(match, "deviceName"),
                        "detectors", detectors);
            }
            case "/v1/mobile/device/setMatchDeviceInfo":
                need(3);
                if (!s("matchDeviceID").isEmpty() && !devices.has(s("matchDeviceID"))) throw new Fail(ErrorCode.invalid_device);
                d.add("match", obj("linkControl", b("linkControl"), "matchDeviceID", s("matchDeviceID")));
                return null;
            case "/v1/mobile/device/queryCompanionDevcieInfo":
                need(1);
                return companions();
            case "/v1/mobile/device/bindCompanionDevice":
                need(3);
                if (!d.getAsJsonObject("companions").has(s("companionDeviceID"))) throw new Fail(ErrorCode.invalid_device);
                d.getAsJsonObject("companions").addProperty(s("companionDeviceID"), b("switch"));
                return companions();
            case "/v1/mobile/device/queryDeviceFwVersionWithCompanionDevice": {
                need(1);
                JsonObject fw = firmware(d, "verFW");
                JsonArray list = new JsonArray();
                for (String c : d.getAsJsonObject("companions").keySet()) list.add(firmware(devices.getAsJsonObject(c), "verFw"));
                fw.add("companions", list);
                return fw;
            }
            case "/v1/mobile/device/requestOTA":
                // The whole upgrade finishes inside this request: verFW jumps to the model's
                // newestFw, so the next firmware query already reports the newest version. No
                // download or progress is simulated, and result 0 is returned at once.
                need(7);
                online();
                // A main device's companions are upgraded with it.
                d.addProperty("verFW", num(modelOf(d), "newestFw"));
                for (String c : d.getAsJsonObject("companions").keySet()) {
                    devices.getAsJsonObject(c).addProperty("verFW", num(modelOf(devices.getAsJsonObject(c)), "newestFw"));
                }
                return obj("trackID", "" + track(), "result", 0);
            case "/v1/mobile/device/queryRentDeviceInfo":
                need(1);
                if (rent(d) == null) throw new Fail(ErrorCode.invalid_device);
                return obj("rentDevInfo", rentDevInfo(d));
            case "/v1/mobile/device/queryStrainerStatus": {
                need(1);
                JsonArray list = new JsonArray();
                JsonArray ratios = d.getAsJsonArray("strainers");
                for (int k = 0; k < ratios.size(); k++) {
                    int ratio = ratios.get(k).getAsInt();
                    list.add(obj("strainerIndex", k, "strainerName", STRAINERS[k], "reaminingRatio", ratio,
                            "reaminingTime", STRAINER_LIFE * ratio / 100, "alarm", ratio <= 10));
                }
                return list;
            }
            case "/v1/mobile/device/queryPM25HistoryData":
                need(1);
                return series(false);
            case "/v1/mobile/device/querydeconAmountHistory":
                need(1);
                return series(true);
            case "/v1/mobile/timing/list":
                need(1);
                return obj("deviceID", str(d, "deviceID"), "enable", bool(d.getAsJsonObject("status"), "fanTiming"), "timers", d.get("timers"));
            case "/v1/mobile/timing/create": {
                need(3);
                for (JsonElement t : d.getAsJsonArray("timers")) {
                    JsonObject o = t.getAsJsonObject();
                    if (num(o, "startTime") == l("startTime") && num(o, "repetition") == l("repetition")) throw new Fail(ErrorCode.timer_exist);
                }
                JsonObject t = obj("id", ++nextId);
                d.getAsJsonArray("timers").add(timerFields(t));
                return null;
            }
            case "/v1/mobile/timing/edit":
                timerFields(timer());
                return null;
            case "/v1/mobile/timing/delete": {
                JsonObject t = timer();
                d.getAsJsonArray("timers").remove(t);
                return null;
            }
            case "/v1/mobile/timing/switchAll":
                need(3);
                d.getAsJsonObject("status").addProperty("fanTiming", b("enable"));
                return null;
            case "/v1/mobile/wetchat/requestPay": {
                need(1);
                JsonObject r = rent(d), price = null;
                for (JsonElement e : r.getAsJsonArray("prices")) {
                    if (num(e.getAsJsonObject(), "id") == l("rentPriceID")) price = e.getAsJsonObject();
                }
                if (price == null) throw new Fail(ErrorCode.invalid_parameter);
                if (remaining(r) > 0 && num(r, "owner") != uid) throw new Fail(ErrorCode.device_renting);
                // No payment happens here: the order is stored unpaid and stays so until a test
                // calls markOrderPaid. The "sign" is the uppercase hex of Java's String.hashCode
                // of "wx" plus the order ID plus the user ID, not an MD5 digest, although signType
                // says MD5. nonceStr is the order ID times 7919 in hex.
                long id = ++nextId;
                orders.add(obj("orderID", id, "userID", uid, "deviceID", str(d, "deviceID"), "price", num(price, "price"),
                        "time", num(price, "time"), "paid", false));
                return obj("orderID", id, "orderStatus", 0, "payParams", obj("partnerId", str(st.getAsJsonObject("pay"), "partnerId"),
                        "prepayId", "wx" + id, "nonceStr", Long.toHexString(id * 7919), "timeStamp", "" + now(),
                        "sign", Integer.toHexString(("wx" + id + uid).hashCode()).toUpperCase(), "signType", "MD5"));
            }
            default:
                throw new Fail(ErrorCode.resource_not_found);
        }
    }

    private JsonObject login() {
        JsonObject u;
        if (p.containsKey("wxOAuthCode")) {
            // The OAuth code stands for one WeChat user; the seed's "wechat" maps bound ones to users.
            String wx = s("wxOAuthCode");
            if (wx.isEmpty()) throw new Fail(ErrorCode.invalid_wx_code);
            // No exchange with WeChat happens: any non-empty code is taken as its own identity. An
            // unknown code gets a fresh bind code, which a later phone-and-password login
            // consumes.
            if (!wechat.has(wx)) {
                String bind = "" + (++nextId);
                bindCodes.put(bind, wx);
                throw new Fail(ErrorCode.need_bind_wx, obj("wxBoundStatus", false, "wxBindCode", Long.parseLong(bind)));
            }
            u = users.getAsJsonObject(wechat.get(wx).getAsString());
        } else {
            u = byPhone(s("userPhone"));
            if (u == null || !str(u, "pwd").equals(s("userPwd"))) throw new Fail(ErrorCode.user_pwd_error);
            if (p.containsKey("wxBindCode")) {
                String wx = bindCodes.get(s("wxBindCode"));
                if (wx == null) throw new Fail(ErrorCode.invalid_bind_code);
                if (wechatOf(u) != null) throw new Fail(ErrorCode.mv_has_bound);
                bindCodes.remove(s("wxBindCode"));
                wechat.addProperty(wx, num(u, "id"));
            }
        }
        String tok = UUID.randomUUID().toString();
        tokens.put(tok, num(u, "id"));
        u.addProperty("loginTime", now());
        return obj("token", tok, "userInfo", userInfo(u), "wxBoundStatus", wechatOf(u) != null);
    }

    private JsonObject messageList() {
        long t = p.containsKey("time") ? l("time") : 0;
        int limit = p.containsKey("limit") ? i("limit") : 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            long mt = num(m, "time");
            if (num(m, "userID") == uid && (t == 0 || limit == 0 || (limit > 0 ? mt >= t : mt <= t))) list.add(m);
        }
        list.sort((a, b) -> Long.compare(num(b, "time"), num(a, "time")));
        me.addProperty("lastSeen", newestMessage(uid));
        if (t == 0 || limit == 0) return obj("messages", page(list, 0, 30));
        // Newer ones: the |limit| just after t; older ones: the |limit| just before it. Newest first.
        return obj("messages", limit > 0 ? list.subList(Math.max(0, list.size() - limit), list.size()) : page(list, 0, -limit));
    }

    private JsonObject detail() {
        JsonObject status = d.getAsJsonObject("status").deepCopy();
        status.addProperty("online", bool(d, "online"));
        JsonArray comps = new JsonArray();
        for (Map.Entry<String, JsonElement> c : d.getAsJsonObject("companions").entrySet()) {
            if (!c.getValue().getAsBoolean()) continue;
            JsonObject x = devices.getAsJsonObject(c.getKey()), xs = x.getAsJsonObject("status");
            comps.add(obj("deviceID", c.getKey(), "deviceName", str(x, "deviceName"), "level", num(xs, "airSpeed"),
                    "onOff", bool(xs, "powerOn"), "online", bool(x, "online")));
        }
        double pm25 = pm25(d);
        int better = 0;
        for (Map.Entry<String, JsonElement> e : devices.entrySet()) better += pm25(e.getValue().getAsJsonObject()) > pm25 ? 1 : 0;
        JsonObject pos = d.getAsJsonObject("pos");
        return obj("deviceID", str(d, "deviceID"), "deviceName", str(d, "deviceName"), "permission", perm(d),
                "prodName", str(prodInfo(d), "name"), "modelName", str(modelOf(d), "name"), "verFW", num(d, "verFW"),
                "newestVerFw", num(modelOf(d), "newestFw"), "pm25AirText", AIR_TEXT[aqLevel(pm25)],
                "pm25RankText", "室内PM2.5优于" + (100 * better / devices.size()) + "%的设备",
                "devicePos", obj("addrDetail", str(pos, "addrDetail"), "district", district(num(pos, "addrCode")),
                        "position", obj("latitude", pos.get("latitude"), "longitude", pos.get("longitude"))),
                "rentInfo", rentInfo(d), "deviceStatus", status, "deviceData", data(d), "companions", comps);
    }

    private JsonObject companions() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> c : d.getAsJsonObject("companions").entrySet()) {
            list.add(obj("deviceID", c.getKey(), "deviceName", str(devices.getAsJsonObject(c.getKey()), "deviceName"),
                    "status", c.getValue().getAsBoolean()));
        }
        return obj("deviceID", str(d, "deviceID"), "deviceName", str(d, "deviceName"), "companions", list);
    }

    private JsonObject firmware(JsonObject x, String verKey) {
        return obj("deviceID", str(x, "deviceID"), "deviceName", str(x, "deviceName"), verKey, num(x, "verFW"),
                "newestVerFw", num(modelOf(x), "newestFw"), "newestVerFwDescr", str(modelOf(x), "fwDescr"));
    }

    /** One value per hour (day), day (week, month) or 30 days (year), ending now, from the PM2.5 reading. */
    private JsonArray series(boolean decon) {
        int type = i("type");
        int n = new int[]{24, 7, 30, 12}[type];
        // No history is stored: each point is the device's current pm25 scaled by 1 + 0.3·sin(k).
        // With pm25 50 and type 0, the 24 hourly points end at the current whole hour and lie
        // between 35 and 65. The decontamination series multiplies by step/36000, which is 0.1 for
        // an hour and 2.4 for a day. A type outside 0..3 throws, which handle answers as
        // invalid_parameter.
        long step = new long[]{3600, 86400, 86400, 30 * 86400}[type], end = now() / step * step;
        JsonArray list = new JsonArray();
        for (int k = n - 1; k >= 0; k--) {
            double v = pm25(d) * (1 + 0.3 * Math.sin(k));
            list.add(obj("time", end - k * step, "value", Math.round(decon ? v * step / 36000 : v)));
        }
        return list;
    }

    private JsonObject info(JsonObject x) {
        return obj("deviceID", str(x, "deviceID"), "deviceName", str(x, "deviceName"), "online", bool(x, "online"),
                "permission", perm(x), "prodInfo", prodInfo(x), "modelInfo", modelInfo(x), "rentInfo", rentInfo(x));
    }

    private JsonObject rentInfo(JsonObject x) {
        JsonObject r = rent(x);
        if (r == null) return new JsonObject();
        JsonObject first = r.getAsJsonArray("prices").get(0).getAsJsonObject();
        long left = remaining(r);
        return obj("id", num(first, "id"), "price", num(first, "price"), "time", num(first, "time"), "rentTime", num(first, "time"),
                "rentOwner", left > 0 ? num(r, "owner") : 0, "rentStartTime", num(r, "start"), "rentRemainingTime", left);
    }

    private JsonObject rentDevInfo(JsonObject x) {
        JsonObject r = rent(x);
        long left = remaining(r);
        return obj("rentPrices", r.get("prices"), "lastRentInfo", r.get("last"), "payText", r.get("payText"),
                "currentRentInfo", obj("rentOwner", left > 0 ? num(r, "owner") : 0, "rentStatus", left > 0 ? 2 : 0),
                "deviceData", data(x), "lastMaintTime", num(r, "maintTime"), "owner", perm(x) == 7);
    }

    private JsonObject data(JsonObject x) {
        JsonObject o = x.getAsJsonObject("data").deepCopy();
        o.addProperty("aqLevel", aqLevel(pm25(x)));
        // Readings never change here, because the data object is the seed's. Its lastUpdateTime is
        // the current time while the device is online and the server's start time otherwise.
        o.addProperty("lastUpdateTime", bool(x, "online") ? now() : started);
        return o;
    }

    private JsonObject prodInfo(JsonObject x) {
        return obj("id", num(x, "prod"), "name", str(st.getAsJsonObject("products"), "" + num(x, "prod")));
    }

    private JsonObject modelOf(JsonObject x) {
        return st.getAsJsonObject("models").getAsJsonObject("" + num(x, "model"));
    }

    private JsonObject modelInfo(JsonObject x) {
        JsonObject m = modelOf(x).deepCopy();
        m.addProperty("id", num(x, "model"));
        return m;
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("pwd");
        o.remove("alarms");
        o.remove("lastSeen");
        o.add("district", district(num(u, "addrCode")));
        return o;
    }

    /** The District of a region code from the seed's region tree (depth 1 country .. 4 county). */
    private JsonObject district(long code) {
        JsonObject r = new JsonObject(), root = st.getAsJsonObject("regions");
        if (code == 0 || !find(root, code, 1, r)) return null;
        r.add("country", root.get("country"));
        return r;
    }

    private static boolean find(JsonObject n, long code, int depth, JsonObject r) {
        if (depth > 1) r.add("lev" + (depth - 1), n.get("lev" + (depth - 1)));
        if (num(n, "addrCode") == code) {
            for (int k = depth; k <= 3; k++) r.remove("lev" + k);
            r.addProperty("addrCode", code);
            r.addProperty("depth", depth);
            return true;
        }
        if (n.has("districts")) {
            for (JsonElement c : n.getAsJsonArray("districts")) {
                if (find(c.getAsJsonObject(), code, depth + 1, r)) return true;
            }
        }
        return false;
    }

    /** The caller's permission; a renter may control what they rent. */
    private int perm(JsonObject x) {
        JsonObject perms = x.getAsJsonObject("perms"), r = rent(x);
        int v = perms.has("" + uid) ? perms.get("" + uid).getAsInt() : 0;
        return r != null && remaining(r) > 0 && num(r, "owner") == uid ? Math.max(v, DevicePermission.Control) : v;
    }

    private void need(int permission) {
        if (d == null) throw new Fail(ErrorCode.invalid_device);
        if (perm(d) < permission) throw new Fail(ErrorCode.access_denied);
    }

    private void online() {
        if (!bool(d, "online")) throw new Fail(ErrorCode.device_is_offline);
    }

    private long track() {
        long id = ++nextId;
        tracks.put("" + id, str(d, "deviceID"));
        return id;
    }

    private JsonObject timer() {
        for (JsonElement x : devices.asMap().values()) {
            for (JsonElement t : x.getAsJsonObject().getAsJsonArray("timers")) {
                if (num(t.getAsJsonObject(), "id") != l("id")) continue;
                d = x.getAsJsonObject();
                need(3);
                return t.getAsJsonObject();
            }
        }
        throw new Fail(ErrorCode.invalid_timing_id);
    }

    private JsonObject timerFields(JsonObject t) {
        for (String k : new String[]{"airSpeed", "ventilationMode", "startTime", "repetition"}) {
            if (p.containsKey(k)) t.addProperty(k, l(k));
        }
        for (String k : new String[]{"enable", "powerOn"}) {
            if (p.containsKey(k)) t.addProperty(k, b(k));
        }
        if (p.containsKey("auxiliaryHeat")) t.addProperty("auxiliaryHeat", s("auxiliaryHeat").equals("1"));
        return t;
    }

    private List<JsonObject> mine() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement x : devices.asMap().values()) {
            if (x.getAsJsonObject().getAsJsonObject("perms").has("" + uid)) list.add(x.getAsJsonObject());
        }
        return list;
    }

    private JsonObject byPhone(String phone) {
        for (JsonElement u : users.asMap().values()) {
            if (str(u.getAsJsonObject(), "phone").equals(phone)) return u.getAsJsonObject();
        }
        return null;
    }

    private String wechatOf(JsonObject u) {
        for (Map.Entry<String, JsonElement> e : wechat.entrySet()) {
            if (e.getValue().getAsLong() == num(u, "id")) return e.getKey();
        }
        return null;
    }

    /** The time of a user's newest message (of anyone's, for user 0). */
    private long newestMessage(long user) {
        long t = 0;
        for (JsonElement m : messages) {
            if (user == 0 || num(m.getAsJsonObject(), "userID") == user) t = Math.max(t, num(m.getAsJsonObject(), "time"));
        }
        return t;
    }

    private boolean code(int purpose) {
        return p.containsKey("verifiedCode") && s("verifiedCode").equals(captchas.get(s("phone") + "/" + purpose));
    }

    private void check(int purpose) {
        if (!code(purpose)) throw new Fail(ErrorCode.verify_code_error);
        captchas.remove(s("phone") + "/" + purpose);
    }

    private static JsonObject rent(JsonObject x) {
        return x.getAsJsonObject("rent");
    }

    private static long remaining(JsonObject r) {
        return Math.max(0, num(r, "end") - now());
    }

    private static double pm25(JsonObject x) {
        return x.getAsJsonObject("data").get("pm25").getAsDouble();
    }

    private static int aqLevel(double pm25) {
        return pm25 < 35 ? 0 : pm25 < 75 ? 1 : pm25 < 115 ? 2 : 3;
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
    }

    private static JsonObject child(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
        }
        return o;
    }

    private static long num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    private String s(String k) {
        return p.containsKey(k) ? p.get(k) : "";
    }

    private long l(String k) {
        return Long.parseLong(s(k));
    }

    private int i(String k) {
        return Integer.parseInt(s(k));
    }

    private boolean b(String k) {
        return Boolean.parseBoolean(s(k));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private void form(String raw) {
        if (raw == null || raw.isEmpty()) return;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head >= 0 && part.substring(0, head).contains("name=\"file\"")) {
                return part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** An answer with an error code (and, for 525, data). */
    private static class Fail extends RuntimeException {
        final ErrorCode code;
        final JsonElement data;

        Fail(ErrorCode code) {
            this(code, null);
        }

        Fail(ErrorCode code, JsonElement data) {
            super(code.name(), null, false, false);
            this.code = code;
            this.data = data;
        }
    }
}
