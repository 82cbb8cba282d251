/*
 * Stand-in for the app's HTTP servers (not available here): one small local server for all of the
 * app's hosts. The app reaches it through the system property "momo.server.url"; each request
 * names the host that it was meant for in the "X-Momo-Host" header. Every answer is computed from
 * the requests: the server keeps what the app reports and sends back what it stored.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalHttpServer implements Closeable {
    private final HttpServer server;
    /** Nearby-ad reports: ad id to how often it was reported. */
    private final Map<String, Integer> adReports = new ConcurrentHashMap<>();
    /** The server's users by momoid (a user's number is its momoid): their name and sex. */
    private final Map<String, String[]> users = new ConcurrentHashMap<>();
    private volatile Object[] routerTable = {0, "[]"};
    private final List<String> statistics = new CopyOnWriteArrayList<>();
    private final List<String> trafficReports = new CopyOnWriteArrayList<>();
    /** The open user-testing case (its page and feedback page), or null. */
    private volatile String[] testCase;
    /** Images by id. */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** Emotion files by "package id/name". */
    private final Map<String, byte[]> emotions = new ConcurrentHashMap<>();
    /** The server's groups by gid: their name and member count. */
    private final Map<String, Object[]> groups = new ConcurrentHashMap<>();
    /** Online members (momoids) by gid, and the group audio-chat invitations sent. */
    private final Map<String, List<String>> groupOnline = new ConcurrentHashMap<>();
    private final List<String> groupAudioInvites = new CopyOnWriteArrayList<>();
    /** Game rooms by room id: whether the game is over, and the avatars of the seated players. */
    private final Map<String, Object[]> gameRooms = new ConcurrentHashMap<>();
    /** Blocked momoids, with whether they were blacklisted too. */
    private final Map<String, Boolean> blocks = new ConcurrentHashMap<>();
    /** User reports: "momoid:type:content". */
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<String[]> albumRecommends = new CopyOnWriteArrayList<>();
    /** Real-person certification by momoid: 1 passed, 2 under review, 3 failed; absent is 0 (never tried). */
    private final Map<String, Integer> realMan = new ConcurrentHashMap<>();
    /** The published hot-fix patch (config mark 65540): its jar, version, and whether it was withdrawn. */
    private volatile byte[] patchJar;
    private volatile int patchVersion;
    private volatile boolean patchOffline;
    /** Web shares: "type url" to how often that page was shared to that channel. */
    private final Map<String, Integer> webShares = new ConcurrentHashMap<>();
    /** Bound phones by momoid: area code and number. */
    private final Map<String, String[]> phones = new ConcurrentHashMap<>();
    /** The SMS codes sent, by "area code + number". */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final java.util.Random random = new java.util.Random();
    /** Signed-in sessions: session id to the momoid of its account. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The one-tap login setting that the login config hands out ("enable_quick_login"). */
    private volatile int quickLoginMode;
    /** GETs to other parties' hosts (such as ad tracking URLs): "host/path?query", in order. */
    private final List<String> thirdPartyGets = new CopyOnWriteArrayList<>();

    /** Voice match: products by type (title, price in coins, matches granted), the account's coins,
     *  matches left, the start time of the running match (0: none), whether it ever matched and
     *  whether the user showed who they are in the running match. */
    private final Map<Integer, Object[]> voiceProducts = new ConcurrentHashMap<>();
    private volatile int voiceCoins;
    private volatile int voiceMatchesLeft;
    private volatile long voiceMatchStart;
    private volatile boolean voiceMatchedBefore;
    private volatile boolean voiceShown;

    /** Links that the goto-redirect API resolves: link to in-app goto. */
    private final Map<String, String> gotoRedirects = new ConcurrentHashMap<>();
    /** Published files ("host/path" to bytes), served on GET, e.g. SVGA animations on a CDN. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The published AB experiments: guest JSON, login JSON, frequency, version; and the home frames. */
    private volatile String[] abTest;
    private volatile String frames;
    private final java.util.concurrent.atomic.AtomicInteger appStartRequests = new java.util.concurrent.atomic.AtomicInteger();

    /** Publishes AB experiments (JSON objects of key to value); each call makes a new version. */
    public void publishAbTest(String guestExperiments, String loginExperiments, long frequency) {
        String[] old = abTest;
        abTest = new String[]{guestExperiments, loginExperiments, String.valueOf(frequency),
                String.valueOf(old == null ? 1 : Integer.parseInt(old[3]) + 1)};
    }

    /** Publishes the home frames ({"frameConfig":[...],"tabConfig":[...],"startConfig":...}). */
    public void publishFrames(String framesJson) {
        frames = framesJson;
    }

    /** The newest app version that the version check hands out (code and name), and how often it was asked. */
    private volatile Object[] latestVersion;
    private final java.util.concurrent.atomic.AtomicInteger versionChecks = new java.util.concurrent.atomic.AtomicInteger();

    public void publishVersion(int code, String name) {
        latestVersion = new Object[]{code, name};
    }

    public int versionChecks() {
        return versionChecks.get();
    }

    public int appStartRequests() {
        return appStartRequests.get();
    }

    private static JSONObject abConfig(String current, String experiments, String sent) throws JSONException {
        return new JSONObject().put("hasNewData", current.equals(sent) ? 0 : 1).put("upload_para", current)
                .put("config_ver", new JSONObject().put("ver", current)).put("experiments", new JSONObject(experiments));
    }

    /** Uploaded crash logs: file name to content. */
    private final Map<String, String> crashLogs = new ConcurrentHashMap<>();

    public Map<String, String> crashLogs() {
        return new HashMap<>(crashLogs);
    }

    /** Makes the goto-redirect API resolve the link to the goto. */
    public void addGotoRedirect(String link, String gotoUrl) {
        gotoRedirects.put(link, gotoUrl);
    }

    /** Serves the bytes at host + path (GET). */
    public void publishFile(String host, String path, byte[] data) {
        files.put(host + path, data);
    }

    /** Starts on a free port of the loopback address; the app's base URL is getUrl(). */
    protected LocalHttpServer() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** Uploaded location fixes: "lat,lng,accuracy,type", in order. */
    private final List<String> locations = new CopyOnWriteArrayList<>();

    public List<String> locations() {
        return locations;
    }

    public static LocalHttpServer start() throws IOException {
        return new LocalHttpServer();
    }

    /** Publishes a router table of the given version (routes: a JSON array). */
    public void setRouterTable(int version, String routes) {
        routerTable = new Object[]{version, routes};
    }

    /** The statistics events that the app uploaded, and its traffic reports. */
    public List<String> statistics() {
        return statistics;
    }

    public List<String> trafficReports() {
        return trafficReports;
    }

    /** Opens a user-testing case: shaking users are then asked to take it. */
    public void openTestCase(String caseUrl, String feedbackUrl) {
        testCase = new String[]{caseUrl, feedbackUrl};
    }

    /** Adds an image to the server's image store. */
    public void addImage(String id, byte[] bytes) {
        images.put(id, bytes);
    }

    /** Adds an emotion file (of emotion package id) to the server's emotion store. */
    public void addEmotion(String id, String name, byte[] bytes) {
        emotions.put(id + "/" + name, bytes);
    }

    /** Adds a user to the server's user directory. */
    public void addUser(String momoid, String name, String sex) {
        users.put(momoid, new String[]{name, sex});
    }

    /** Adds a photo to the ones recommended for the album's head (newest last). */
    public void addAlbumRecommend(String thumbUrl, String tagText, String tagColor) {
        albumRecommends.add(new String[]{thumbUrl, tagText, tagColor});
    }

    /** Sets a user's real-person certification status (see realMan). */
    public void setRealManStatus(String momoid, int status) {
        realMan.put(momoid, status);
    }

    /** Adds a group to the server's group directory. */
    public void addGroup(String gid, String name, int memberCount) {
        groups.put(gid, new Object[]{name, memberCount});
    }

    /** Marks these users (momoids) as the online members of group gid (for group audio chat). */
    public void setGroupOnlineMembers(String gid, String... momoids) {
        groupOnline.put(gid, java.util.Arrays.asList(momoids));
    }

    /** Sets a game room's seated players (their avatars) and whether its game is over. */
    public void setGameRoom(String roomid, boolean over, String... avatars) {
        gameRooms.put(roomid, new Object[]{over, avatars});
    }

    /** Group audio-chat invitations sent: "gid:momoid", in order. */
    public List<String> groupAudioInvites() {
        return groupAudioInvites;
    }

    public Map<String, Boolean> blocks() {
        return blocks;
    }

    public List<String> reports() {
        return reports;
    }

    /** The last SMS code sent to the phone (what the phone's owner reads). */
    public String sentCode(String areaCode, String phone) {
        return smsCodes.get(areaCode + phone);
    }

    public void addSession(String sessionId, String momoid) {
        sessions.put(sessionId, momoid);
    }

    /** A user's security info (SecurityInfo's JSON), which the account index answers until the policy is agreed to. */
    private final Map<String, String> securityInfos = new ConcurrentHashMap<>();
    /** Privacy policy answers: "momoid:agree", in order. */
    private final List<String> policyAnswers = new CopyOnWriteArrayList<>();

    public void setSecurityInfo(String momoid, String json) {
        securityInfos.put(momoid, json);
    }

    public List<String> policyAnswers() {
        return policyAnswers;
    }

    public void setQuickLoginMode(int mode) {
        quickLoginMode = mode;
    }

    public List<String> thirdPartyGets() {
        return thirdPartyGets;
    }

    /** Offers a voice-match product: its type, title, price in coins and the matches it grants. */
    public void addVoiceProduct(int type, String title, int price, int count) {
        voiceProducts.put(type, new Object[]{title, price, count});
    }

    /** Sets the account's coins and the voice matches it has left. */
    public void setVoiceAccount(int coins, int matchesLeft) {
        voiceCoins = coins;
        voiceMatchesLeft = matchesLeft;
    }

    public int voiceCoins() {
        return voiceCoins;
    }

    public int voiceMatchesLeft() {
        return voiceMatchesLeft;
    }

    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Configs by mark (JSON objects) that the config API hands out. */
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    public void publishConfig(String mark, String json) {
        configs.put(mark, json);
    }

    /** Publishes a hot-fix patch: config mark 65540 then offers it, signed with its MD5. */
    public void publishPatch(int version, byte[] jar) {
        patchVersion = version;
        patchJar = jar;
        patchOffline = false;
    }

    /** Withdraws the patch: config mark 65540 then tells the app to drop it. */
    public void withdrawPatch() {
        patchJar = null;
        patchOffline = true;
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("X-Momo-Host");
        String path = ex.getRequestURI().getPath();
        byte[] jar = patchJar;
        if (jar != null && "api.app.example".equals(host) && path.equals("/v1/hotfix/patch/" + patchVersion + ".jar")) {
            ex.getResponseHeaders().set("Content-Type", "application/java-archive");
            ex.sendResponseHeaders(200, jar.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(jar);
            }
            return;
        }
        if ("GET".equals(ex.getRequestMethod()) && host != null && !host.equals("api.app.example")) {
            String query = ex.getRequestURI().getRawQuery();
            thirdPartyGets.add(host + path + (query == null ? "" : "?" + query));
        }
        byte[] file = files.get(host + path);
        if (file != null && "GET".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        params.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        String session = ex.getRequestHeaders().getFirst("X-Encrypt-Session");
        if (session != null) {
            params.put("X-Encrypt-Session", session);
        }
        if ("api.app.example".equals(host) && path.equals("/v1/map/static")) {
            byte[] map = mapImage(Integer.parseInt(params.getOrDefault("w", "1")), Integer.parseInt(params.getOrDefault("h", "1")),
                    Integer.parseInt(params.getOrDefault("zoom", "0")), "1".equals(params.get("area")));
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, map.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(map);
            }
            return;
        }
        boolean image = "img.app.example".equals(host) && path.equals("/v1/image/download");
        if (image || "api.app.example".equals(host) && path.equals("/v1/emotion/download")) {
            byte[] emotion = image ? images.get(params.get("id")) : emotions.get(params.get("id") + "/" + params.get("name"));
            if (emotion == null) {
                send(ex, 404, "{\"ec\":404,\"em\":\"no such file\"}");
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, emotion.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(emotion);
            }
            return;
        }
        try {
            JSONObject answer = route(host + path, params);
            if (answer == null) {
                send(ex, 404, "{\"ec\":404,\"em\":\"no such api\"}");
            } else {
                send(ex, 200, answer.toString());
            }
        } catch (JSONException e) {
            send(ex, 500, "{\"ec\":500,\"em\":\"server error\"}");
        }
    }

    private JSONObject route(String api, Map<String, String> p) throws JSONException {
        switch (api) {
            case "api.app.example/api/safe/account/index": {
                if (!p.containsKey("type")) {
                    // the security info; once the user agreed to the policy, its popup is not asked for again
                    String momoid = p.getOrDefault("momoid", "");
                    JSONObject info = new JSONObject(securityInfos.getOrDefault(momoid, "{}"));
                    if (policyAnswers.contains(momoid + ":1") && info.has("policy")) {
                        info.getJSONObject("policy").put("canShowPop", false);
                    }
                    return ok(info);
                }
                String session = p.getOrDefault("X-Encrypt-Session", "");
                String momoid = session.startsWith("SESSIONID=") ? sessions.get(session.substring(10)) : null;
                if (momoid == null) {
                    return error(401, "session invalid");
                }
                return ok(new JSONObject().put("id", momoid).put("type", p.get("type")));
            }
            case "api.app.example/api/safe/password/check": {
                JSONObject info = new JSONObject(securityInfos.getOrDefault(p.getOrDefault("momoid", ""), "{}"));
                return ok(new JSONObject().put("desc", info.optString("passWordDesc", "未设置密码")));
            }
            case "api.app.example/api/safe/account/policy": {
                String agree = p.getOrDefault("agree", "");
                if (!agree.equals("1") && !agree.equals("0")) {
                    return error(400, "参数错误");
                }
                policyAnswers.add(p.getOrDefault("momoid", "") + ":" + agree);
                return ok(new JSONObject());
            }
            case "api.app.example/v2/account/device/notify": {
                JSONArray ids = new JSONArray(p.getOrDefault("momoids", "[]"));
                int known = 0;
                for (int i = 0; i < ids.length(); i++) {
                    known += users.containsKey(ids.optString(i)) ? 1 : 0;
                }
                return ok(new JSONObject().put("uid", p.get("uid")).put("notified", known));
            }
            case "api.app.example/v1/account/phone/code": {
                String phone = p.getOrDefault("phonenumber", "");
                if (phone.length() < 5) {
                    return error(400, "手机号码格式错误");
                }
                smsCodes.put(p.getOrDefault("countrycode", "") + phone, String.valueOf(1000 + random.nextInt(9000)));
                return new JSONObject().put("ec", 0).put("em", "验证码已发送").put("data", new JSONObject());
            }
            case "api.app.example/v1/account/phone/bind": {
                String key = p.getOrDefault("countrycode", "") + p.getOrDefault("phonenumber", "");
                String momoid = p.getOrDefault("momoid", "");
                if (momoid.isEmpty()) {
                    return error(401, "未登录");
                }
                if (!p.getOrDefault("code", "").equals(smsCodes.get(key))) {
                    return error(400, "验证码错误");
                }
                smsCodes.remove(key);
                phones.put(momoid, new String[]{p.get("countrycode"), p.get("phonenumber")});
                return new JSONObject().put("ec", 0).put("em", "绑定成功").put("data", new JSONObject());
            }
            case "api.app.example/v1/login/quick/config":
                return ok(new JSONObject().put("enable_quick_login", quickLoginMode));
            case "api.app.example/v1/ad/award/video": {
                // The ad service's stand-in: a 15 s video for the source, with tracking URLs on an ad host.
                String source = p.getOrDefault("source", "");
                if (source.isEmpty()) {
                    return error(400, "source missing");
                }
                String track = "https://track.ad.example/" + source + "/";
                JSONObject events = new JSONObject();
                for (String event : new String[]{"play_start", "play_end", "play_error", "play_closead", "layer_closead", "play_goOn"}) {
                    events.put(event, track + event);
                }
                String finished = track + "finished" + (p.getOrDefault("play_finished_callback", "").isEmpty() ? ""
                        : "?callback=" + java.net.URLEncoder.encode(p.get("play_finished_callback"), StandardCharsets.UTF_8));
                return ok(new JSONObject().put("source", source).put("tracking_info", events)
                        .put("video", new JSONObject().put("video_url", "https://cdn.example/ad/award/" + source + ".mp4")
                                .put("cover_url", "https://cdn.example/ad/award/" + source + ".jpg")
                                .put("duration", 15).put("video_time", 15).put("display_type", 1))
                        .put("tracking_urls", new org.json.JSONArray().put(track + "loaded"))
                        .put("exposure_urls", new org.json.JSONArray().put(track + "exposure"))
                        .put("play_finished_tracking", new JSONObject().put("urls", new org.json.JSONArray().put(finished))));
            }
            case "api.app.example/v1/nearby/ad/report": {
                String adId = p.get("adid");
                if (adId == null || adId.isEmpty()) {
                    return error(400, "adid missing");
                }
                int count = adReports.merge(adId, 1, Integer::sum);
                return ok(new JSONObject().put("adid", adId).put("reported", count));
            }
            case "api.app.example/v2/config/marks": {
                JSONObject data = new JSONObject();
                for (String mark : p.getOrDefault("marks", "").split(",")) {
                    JSONObject config = config(mark);
                    if (config != null) {
                        data.put(mark, config);
                    }
                }
                return ok(data);
            }
            case "api.app.example/v1/share/web": {
                String type = p.get("type");
                String url = p.get("url");
                if (type == null || type.isEmpty() || url == null || url.isEmpty()) {
                    return error(400, "type or url missing");
                }
                int count = webShares.merge(type + " " + url, 1, Integer::sum);
                return new JSONObject().put("ec", 0).put("em", "分享成功")
                        .put("data", new JSONObject().put("type", type).put("url", url).put("shared", count));
            }
            case "api.app.example/v1/router/table": {
                Object[] table = routerTable;
                return ok(new JSONObject().put("version", table[0]).put("routes", new org.json.JSONArray((String) table[1])));
            }
            case "api.app.example/v1/statistics/upload": {
                org.json.JSONArray events = new org.json.JSONArray(p.getOrDefault("events", "[]"));
                for (int i = 0; i < events.length(); i++) {
                    statistics.add(events.getString(i));
                }
                return ok(new JSONObject().put("received", events.length()));
            }
            case "api.app.example/v1/statistics/traffic":
                trafficReports.add(p.get("account") + ":" + p.get("rx") + ":" + p.get("tx"));
                return ok(new JSONObject());
            case "m.sample.example/inc/everybodytest/case/shakeUser": {
                String[] open = testCase;
                JSONObject data = new JSONObject().put("is_alert", open != null).put("momoid", p.getOrDefault("momoid", ""));
                if (open != null) {
                    data.put("jump_url_case", open[0]).put("jump_url_feedback", open[1]);
                }
                return ok(data);
            }
            case "api.app.example/v1/user/relation/block": {
                String id = p.get("remoteid");
                if (id == null || id.isEmpty()) {
                    return error(400, "remoteid missing");
                }
                blocks.put(id, !"0".equals(p.get("blacklist")));
                return ok(new JSONObject().put("remoteid", id).put("blacklist", blocks.get(id)));
            }
            case "api.app.example/v1/user/report": {
                String id = p.get("remoteid");
                if (id == null || id.isEmpty()) {
                    return error(400, "remoteid missing");
                }
                reports.add(id + ":" + p.get("type") + ":" + p.get("content"));
                return ok(new JSONObject().put("remoteid", id));
            }
            case "api.app.example/v1/album/recommend": {
                JSONArray list = new JSONArray();
                for (int i = albumRecommends.size() - 1; i >= 0; i--) {
                    String[] r = albumRecommends.get(i);
                    list.put(new JSONObject().put("thumb_url", r[0]).put("tag", new JSONObject().put("text", r[1]).put("color", r[2])));
                }
                return ok(new JSONObject().put("list", list));
            }
            case "api.app.example/v1/nearby/realman/filter": {
                int status = realMan.getOrDefault(p.getOrDefault("momoid", ""), 0);
                String[] desc = {"完成真人认证后才能只看真人", "", "真人认证审核中，请耐心等待", "真人认证未通过，请重新认证"};
                return ok(new JSONObject().put("status", status).put("desc", desc[status])
                        .put("goto", status == 0 || status == 2 ? "[去认证|goto_realman_certify|nearby]" : ""));
            }
            case "api.app.example/v1/user/search": {
                String number = p.get("number");
                return ok(new JSONObject().put("momoid", number != null && users.containsKey(number) ? number : ""));
            }
            case "api.app.example/v1/user/profile": {
                String id = p.get("remoteid");
                String[] user = id == null ? null : users.get(id);
                if (user == null) {
                    return error(404, "用户不存在");
                }
                String[] phone = phones.get(id);
                return ok(new JSONObject().put("momoid", id).put("name", user[0]).put("sex", user[1])
                        .put("countrycode", phone == null ? "" : phone[0]).put("phone", phone == null ? "" : phone[1]));
            }
            case "api.app.example/v1/group/profile": {
                String gid = p.get("gid");
                Object[] group = gid == null ? null : groups.get(gid);
                if (group == null) {
                    return error(404, "群组不存在");
                }
                return ok(new JSONObject().put("gid", gid).put("name", group[0]).put("member_count", group[1]));
            }
            case "api.app.example/v1/group/audio/online_members": {
                String gid = p.get("gid");
                if (gid == null || !groups.containsKey(gid)) {
                    return error(404, "群组不存在");
                }
                JSONArray list = new JSONArray();
                for (String id : groupOnline.getOrDefault(gid, java.util.Collections.emptyList())) {
                    String[] user = users.get(id);
                    list.put(new JSONObject().put("momoid", id).put("name", user == null ? id : user[0]));
                }
                return ok(new JSONObject().put("list", list));
            }
            case "api.app.example/v1/game/float/state": {
                Object[] room = gameRooms.get(p.getOrDefault("roomid", ""));
                if (room == null) {
                    return error(404, "房间不存在");
                }
                return ok(new JSONObject().put("isGameOver", room[0]).put("users", new JSONArray(room[1])));
            }
            case "api.app.example/v1/group/audio/invite": {
                String gid = p.get("gid");
                String ids = p.getOrDefault("momoids", "");
                if (gid == null || !groups.containsKey(gid) || ids.isEmpty()) {
                    return error(400, "邀请失败");
                }
                for (String id : ids.split(",")) {
                    groupAudioInvites.add(gid + ":" + id);
                }
                return ok(new JSONObject().put("count", ids.split(",").length));
            }
            case "api.app.example/v1/app/version/check": {
                versionChecks.incrementAndGet();
                Object[] latest = latestVersion;
                int sent = Integer.parseInt(p.getOrDefault("version", "0"));
                // The newest version is named only when it is newer than the one that asks.
                if (latest == null || (Integer) latest[0] <= sent) {
                    return ok(new JSONObject().put("version", sent));
                }
                return ok(new JSONObject().put("version", latest[0]).put("version_name", latest[1]));
            }
            case "api.app.example/v2/appstart/config": {
                appStartRequests.incrementAndGet();
                JSONObject data = new JSONObject();
                String[] ab = abTest;
                if (ab != null) {
                    // Each side is told whether the parameter it sent is the current one (hasNewData 0) or not.
                    String current = "v" + ab[3];
                    data.put("abTest", new JSONObject().put("frequency", Long.parseLong(ab[2]))
                            .put("guest", abConfig(current, ab[0], p.get("abtest_guest")))
                            .put("login", abConfig(current, ab[1], p.get("abtest_login"))));
                }
                if (frames != null) {
                    data.put("frame", new JSONObject(frames));
                }
                return ok(data);
            }
            case "api.app.example/v1/log/crash/upload": {
                String name = p.get("name");
                if (name == null || name.isEmpty() || p.get("content") == null) {
                    return error(400, "name or content missing");
                }
                crashLogs.put(name, p.get("content"));
                return ok(new JSONObject().put("name", name).put("received", crashLogs.size()));
            }
            case "api.app.example/v1/location/upload": {
                if (p.get("lat") == null || p.get("lng") == null) {
                    return error(400, "lat or lng missing");
                }
                locations.add(p.get("lat") + "," + p.get("lng") + "," + p.get("acc") + "," + p.get("type"));
                return ok(new JSONObject().put("count", locations.size()));
            }
            case "api.app.example/v1/goto/redirect": {
                String gotoUrl = p.get("url") == null ? null : gotoRedirects.get(p.get("url"));
                if (gotoUrl == null) {
                    return error(404, "链接无法打开");
                }
                return ok(new JSONObject().put("goto", gotoUrl));
            }
            case "api.voicechat.example/v4/nearby/voice/product/list": {
                JSONArray list = new JSONArray();
                for (Map.Entry<Integer, Object[]> e : new java.util.TreeMap<>(voiceProducts).entrySet()) {
                    Object[] v = e.getValue();
                    list.put(new JSONObject().put("productType", e.getKey()).put("title", v[0]).put("price", v[1])
                            .put("priceDesc", v[1] + "陌陌币/次").put("count", v[2]));
                }
                return ok(new JSONObject().put("list", list).put("goldBalance", voiceCoins));
            }
            case "api.voicechat.example/v4/nearby/voice/product/pay": {
                Object[] product = voiceProducts.get(Integer.parseInt(p.getOrDefault("productType", "0")));
                if (product == null) {
                    return error(404, "商品不存在");
                }
                synchronized (voiceProducts) {
                    if (voiceCoins < (Integer) product[1]) {
                        return error(-200, "陌陌币余额不足");
                    }
                    voiceCoins -= (Integer) product[1];
                    voiceMatchesLeft += (Integer) product[2];
                }
                return ok(new JSONObject().put("toast", "购买成功，获得" + product[2] + "次匹配"));
            }
            case "api.voicechat.example/v4/nearby/voice/match/start": {
                synchronized (voiceProducts) {
                    if (voiceMatchesLeft <= 0) {
                        return error(-201, "今日匹配次数已用完");
                    }
                    voiceMatchesLeft--;
                }
                boolean newUser = "1".equals(p.get("checkNewUser")) && !voiceMatchedBefore;
                voiceMatchedBefore = true;
                voiceMatchStart = System.currentTimeMillis();
                voiceShown = false;
                JSONObject page = new JSONObject().put("hintTitle", "正在匹配异性").put("newUser", newUser ? 1 : 0);
                String mode = p.getOrDefault("matchMode", "");
                return ok(new JSONObject().put("matchMode", mode.matches("-?\\d+") ? Integer.parseInt(mode) : 1)
                        .put("voiceProductSwitch", voiceProducts.isEmpty() ? 0 : 1).put("startTime", voiceMatchStart)
                        .put("pageDetail", page));
            }
            case "api.voicechat.example/v4/nearby/voice/match/stop": {
                if (voiceMatchStart == 0) {
                    return error(400, "当前没有在匹配");
                }
                voiceMatchStart = 0;
                return ok(new JSONObject());
            }
            case "api.voicechat.example/v4/nearby/voice/room/show":
            case "api.voicechat.example/v4/nearby/voice/room/inviteshow":
            case "api.voicechat.example/v4/nearby/voice/room/hangup": {
                long start = voiceMatchStart;
                if (start == 0) {
                    return error(400, "当前没有在通话");
                }
                if (api.endsWith("/show")) {
                    voiceShown = true;
                    return ok(new JSONObject().put("msg", "你已公开身份"));
                }
                if (api.endsWith("/inviteshow")) {
                    return ok(new JSONObject().put("msg", "已邀请对方公开身份"));
                }
                voiceMatchStart = 0;
                JSONObject extend = new JSONObject().put("time", (System.currentTimeMillis() - start) / 1000)
                        .put("remain", voiceMatchesLeft).put("isFromShow", voiceShown);
                return ok(new JSONObject().put("msg", "通话结束").put("extend", extend));
            }
            default:
                return null;
        }
    }

    private JSONObject config(String mark) throws JSONException {
        if (configs.containsKey(mark)) {
            return new JSONObject(configs.get(mark));
        }
        byte[] jar = patchJar;
        if (!"65540".equals(mark) || (jar == null && !patchOffline)) {
            return null;
        }
        if (patchOffline) {
            return new JSONObject().put("off_line", 1);
        }
        StringBuilder md5 = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(jar)) {
                md5.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return new JSONObject().put("patch_version", patchVersion).put("off_line", 0)
                .put("patch_url", "https://api.app.example/v1/hotfix/patch/" + patchVersion + ".jar")
                .put("patch_sign", md5.toString());
    }

    /**
     * A map is drawn by no renderer here: the stand-in answers a plain PNG of the asked size whose
     * red tells the zoom and whose green tells an area map (255) from the plain one (0).
     */
    private static byte[] mapImage(int w, int h, int zoom, boolean area) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(zoom * 10);
                raw.write(area ? 255 : 0);
                raw.write(128);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", header.array());
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(deflated)) {
            z.write(raw.toByteArray());
        }
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("ec", 0).put("em", "success").put("data", data);
    }

    private static JSONObject error(int ec, String em) throws JSONException {
        return new JSONObject().put("ec", ec).put("em", em);
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
