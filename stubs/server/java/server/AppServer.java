/*
 * Stand-in for the app's own backend server, which can't be had. A small HTTP server on this
 * machine (the JDK's com.sun.net.httpserver, JSON through Gson) serving the endpoints that
 * app/api2/AssistantApi calls, with the request and reply shapes the app's beans read. Every reply
 * is the envelope {"code", "message", "data"}; code 0 is success. It keeps what the app sends in
 * memory and answers from it: nothing is stored on disk and a restart forgets everything.
 *
 * Login is by phone and SMS code: GET /uum-server/v1/captchas issues a six-digit code, valid for
 * five minutes and for one login; the "SMS" is a line on this server's console (tests read it
 * through sentCode). POST /uum-server/v1/tokens refuses a wrong or missing code. The token it
 * gives is needed (Authorization: Bearer ...) for everything of the user's own.
 *
 * Call records come from calls the assistant answers, which are not the app's to send: answerCall
 * adds one, as a forwarded call would, with its recording (a WAV file served under /files/). A new
 * release of the app is not the app's to send either: release keeps one, and the update check tells
 * older versions of it. A new user is given the first assistant as the working one. The catalogues a real server holds (assistants, countries,
 * carriers' forwarding codes, intent types, feedback forms, community groups) are this server's
 * own small tables below.
 *
 * It also serves the analytics SDK's endpoints (/spider/api/v1/..., envelope {"code", "msg",
 * "data"}): an access token per app key and device, the upload settings with the AES key
 * (interleaved as the SDK reads it), and the uploads, which it decrypts, unzips and keeps.
 *
 * It also serves the companion module's nickname change (/api/user/modifyNickname, a form post,
 * envelope {"errorCode", "errorMsg", "data"}), keeping the last nickname.
 *
 * It also stands in for the push service's registration (GET /register, reached through the
 * system property "tellus.pushServer"; the push service is not rebuilt): it keeps, per user id,
 * the channel token and device it was given, and the Authorization header if one came.
 *
 * Start:  java -cp <gson-2.10.1.jar> stubs/server/java/server/AppServer.java [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

public final class AppServer {

    /** A request the server refuses, with the envelope's code and message. */
    static final class Refusal extends Exception {
        final int status;
        final int code;

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        Refusal(int code, String message) {
            this(200, code, message);
        }
    }

    interface Handler {
        Object handle(Call call) throws Refusal;
    }

    /** One request: the signed-in user (null before login), query, JSON body, the exchange. */
    static final class Call {
        User user;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        HttpExchange exchange;

        String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String required(String name) throws Refusal {
            String value = param(name);
            if (value == null || value.isEmpty()) throw new Refusal(100000001, "Missing parameter: " + name);
            return value;
        }

        long number(String name, long fallback) throws Refusal {
            String value = param(name);
            if (value == null || value.isEmpty()) return fallback;
            try {
                return (long) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new Refusal(100000002, "Not a number: " + name);
            }
        }
    }

    static final class Code {
        final String value;
        final long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    /** A release of the app this server offers: its APK is served under /files/ as file. */
    static final class Release {
        final String version;
        final String notes;
        final boolean force;
        final String file;

        Release(String version, String notes, boolean force, String file) {
            this.version = version;
            this.notes = notes;
            this.force = force;
            this.file = file;
        }
    }

    static final class User {
        int id;
        String phone;
        String areaCode;
        String isoCountry;
        String thsId;
        String headPortrait;
        int callScene;
        String workingAssistant;
        String pushId;
        String pushType;
        int contacts;
        final Map<String, Object> notice = new LinkedHashMap<>();
        final List<Map<String, Object>> refused = new ArrayList<>();
        final List<Map<String, Object>> customIntents = new ArrayList<>();
        final List<Map<String, Object>> records = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();
    }

    private static final long CODE_LIFETIME = 5 * 60 * 1000L;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Set<String> PUBLIC = Set.of(
            "/uum-server/v1/captchas", "/uum-server/v1/tokens",
            "/phoneassistant-service/v1/countryCode/queryAll",
            "/phoneassistant-service/v1/version/getUpdateInfo",
            "/phoneassistant-service/v1/assistant/module/switch",
            "/phoneassistant-service/v1/community/group/info",
            "/phoneassistant-service/v1/feedback/form/page",
            "/phoneassistant-service/v1/abtest/list",
            "/source-service/v1/virtual-assistant/page", "/api/user/modifyNickname", "/register",
            "/spider/api/v1/access_token", "/spider/api/v1/report/track_config",
            "/spider/api/v1/report/track_info", "/spider/api/v1/report/message");
    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> trackKeys = new HashMap<>();
    private final List<JsonElement> tracked = new ArrayList<>();
    private final List<String> reportedErrors = new ArrayList<>();
    private Release release;
    private String companionNickname;
    private final Map<String, Map<String, String>> pushRegistrations = new HashMap<>();

    // The server's own tables.
    private final List<Map<String, Object>> assistants = List.of(
            assistant("a1", "Mia", "Friendly and brief; takes messages", "v-mia",
                    "Hi, this is Mia, the assistant. How can I help?"),
            assistant("a2", "Leo", "Polite; screens sales calls", "v-leo",
                    "Hello, Leo speaking on behalf of the owner. What is it about?"),
            assistant("a3", "Ava", "Calm; asks for name and reason", "v-ava",
                    "Good day, this is Ava. May I have your name and the reason for your call?"));
    private final List<String[]> countries = List.of(
            new String[]{"United States", "1", "US"}, new String[]{"Canada", "1", "CA"},
            new String[]{"United Kingdom", "44", "GB"}, new String[]{"Germany", "49", "DE"},
            new String[]{"China", "86", "CN"}, new String[]{"Japan", "81", "JP"});
    private final Map<String, List<String>> carriers = Map.of(
            "US", List.of("AT&T", "T-Mobile", "Verizon"),
            "CA", List.of("Bell", "Rogers", "Telus"),
            "GB", List.of("EE", "O2", "Vodafone"),
            "CN", List.of("China Mobile", "China Unicom", "China Telecom"));
    private final List<String> intentTypes = List.of("Delivery", "Sales", "Appointment", "Bank", "Family");
    private final List<String> feedbackForms = List.of("Call Details", "My Page", "Report", "Call Out Details");
    private final Map<String, String[]> groups = new LinkedHashMap<>();
    private final Map<String, Integer> switches = new LinkedHashMap<>();

    private AppServer(int port) throws IOException {
        groups.put("QQ", new String[]{"", ""});
        groups.put("DISCORD", new String[]{"", ""});
        switches.put("langSwitchButton", 1);
        switches.put("personalCardSwitch", 1);
        byte[] cover = placeholderPng();
        for (Map<String, Object> bean : assistants) files.put(((String) bean.get("coverImage")).substring(7), cover);
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on port (0: a free one). */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent by SMS to this phone (area code with or without "+"), or null. */
    public synchronized String sentCode(String areaCode, String phone) {
        Code code = codes.get(key(areaCode, phone));
        return code == null ? null : code.value;
    }

    /** The analytics records the SDK has uploaded, as it sent them. */
    public synchronized List<JsonElement> trackedRecords() {
        return new ArrayList<>(tracked);
    }

    /** The nickname the companion module last set, or null. */
    public synchronized String companionNickname() {
        return companionNickname;
    }

    /** What the push registration last kept for this user id (devicetoken, device[, authorization]), or null. */
    public synchronized Map<String, String> pushRegistration(String userId) {
        return pushRegistrations.get(userId);
    }

    /**
     * Offers a new release of the app: its version, notes, whether it must be installed, and the
     * APK, served under /files/. Update checks from older versions are told of it.
     */
    public synchronized void release(String version, String notes, boolean force, byte[] apk) {
        String file = "tellus-" + version + ".apk";
        files.put(file, apk);
        release = new Release(version, notes, force, file);
    }

    /** Sets a community group (type "QQ" or "DISCORD") the app links to. */
    public synchronized void setGroup(String type, String number, String key) {
        groups.put(type, new String[]{number, key});
    }

    /**
     * The assistant answers a call forwarded from the user's phone: the record of it, with the
     * dialogue lines (the assistant speaks first, then they alternate), is kept for the user.
     * Returns its session code.
     */
    public synchronized String answerCall(String areaCode, String phone, String caller, String... lines) {
        User user = users.get(key(areaCode, phone));
        if (user == null) throw new IllegalArgumentException("no such user");
        long now = System.currentTimeMillis();
        String session = UUID.randomUUID().toString().replace("-", "");
        List<Map<String, Object>> dialogue = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("user", i % 2 == 0 ? "assistant" : "customer");
            line.put("chatDate", now + i * 3000L);
            line.put("chatText", lines[i]);
            line.put("dialogueNo", (long) i + 1);
            line.put("likeFlag", null);
            line.put("customAnswer", null);
            dialogue.add(line);
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", String.valueOf(ids.incrementAndGet()));
        record.put("sessionCode", session);
        record.put("phone", caller);
        record.put("contactName", null);
        record.put("beginTime", now);
        record.put("endTime", now + lines.length * 3000L);
        record.put("dialogueDuration", lines.length * 3);
        record.put("readFlag", 0);
        record.put("summarize", lines.length > 1 ? lines[1] : "");
        record.put("refuseFlag", isRefused(user, caller) ? 1 : 0);
        record.put("exampleFlag", 0);
        record.put("dialogueList", dialogue);
        record.put("shareId", "/callout-lite/app/share/" + session);
        record.put("parseEventTime", 0L);
        record.put("shareCount", 0);
        files.put("rec-" + session + ".wav", silence(lines.length * 3));
        record.put("dialogueVoice", "/files/rec-" + session + ".wav");
        user.records.add(0, record);
        return session;
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] app server stand-in at " + server.baseUrl());
    }

    // ---- routes ----

    private void routes() {
        route("GET /uum-server/v1/captchas", this::sendCode);
        route("POST /uum-server/v1/tokens", this::login);
        route("GET /user-service/v1/company/user/userInfo", c -> userInfo(c.user));
        route("POST /user-service/v1/company/user/delete", this::deleteUser);

        route("GET /phoneassistant-service/v1/countryCode/queryAll", c -> countryCodes());
        route("GET /phoneassistant-service/v1/version/getUpdateInfo", this::updateInfo);
        route("GET /phoneassistant-service/v1/assistant/module/switch", c -> new LinkedHashMap<>(switches));
        route("GET /phoneassistant-service/v1/community/group/info", this::group);
        route("GET /phoneassistant-service/v1/abtest/list", this::abTests);
        route("GET /phoneassistant-service/v1/feedback/form/page", this::feedbackForms);
        route("POST /phoneassistant-service/v1/feedback/user/submit", this::submitFeedback);
        route("GET /phoneassistant-service/v1/share/title", this::shareTitle);
        route("GET /phoneassistant-service/v1/share/callback", c -> {
            Map<String, Object> record = record(c);
            record.put("shareCount", (Integer) record.get("shareCount") + 1);
            return true;
        });

        route("GET /source-service/v1/virtual-assistant/page", this::assistantPage);
        route("GET /phoneassistant-service/v1/assistant/work/working", c -> assistant(c.user.workingAssistant));
        route("POST /phoneassistant-service/v1/assistant/work/enable", c -> {
            String id = c.required("id");
            if (assistant(id) == null) throw new Refusal(100300001, "No such assistant");
            c.user.workingAssistant = id;
            return true;
        });
        route("POST /phoneassistant-service/v1/assistant/setCallScene", c -> {
            c.user.callScene = (int) c.number("callScene", 0);
            return true;
        });
        route("GET /phoneassistant-service/v1/assistant/queryCallScene", c -> Map.of("callScene", c.user.callScene));
        route("GET /phoneassistant-service/v1/callforward/carriers", this::carriers);
        route("GET /phoneassistant-service/v1/callforward/state", c -> Map.of("state",
                c.user.records.isEmpty() ? "CALLFORWARD_WAITING" : "CALLFORWARD_SUCCESS"));

        route("POST /phoneassistant-service/v1/refuse/add", this::addRefused);
        route("POST /phoneassistant-service/v1/refuse/delete", c -> {
            String id = c.param("id");
            String num = c.param("num");
            if (!c.user.refused.removeIf(r -> id != null ? id.equals(r.get("id")) : num != null && num.equals(r.get("num")))) {
                throw new Refusal(100400002, "Not in the list");
            }
            return true;
        });
        route("GET /phoneassistant-service/v1/refuse/list", c -> page(c.user.refused, c.param("lastId"), (int) c.number("pageSize", 10)));

        route("GET /phoneassistant-service/v1/notice/info", c -> new LinkedHashMap<>(notice(c.user)));
        route("POST /phoneassistant-service/v1/notice/edit", c -> {
            for (String field : List.of("enable", "smsEnable", "emailEnable")) {
                if (c.param(field) != null) notice(c.user).put(field, (int) c.number(field, 0));
            }
            return true;
        });
        route("POST /phoneassistant-service/v1/notice/saveNoticeIntent", this::saveNoticeIntent);
        route("POST /phoneassistant-service/v1/notice/saveNoticeEmail", c -> {
            String email = c.required("email");
            if (!EMAIL.matcher(email).matches()) throw new Refusal(100200005, "Invalid email address");
            notice(c.user).put("email", email);
            return email;
        });
        route("GET /phoneassistant-service/v1/noticeIntent/queryAllIntent", this::intents);
        route("POST /phoneassistant-service/v1/noticeIntent/addCustomIntent", this::addIntent);
        route("GET /phoneassistant-service/v1/noticeIntent/deleteCustomIntent", c -> {
            String intent = c.required("intent");
            int type = (int) c.number("noticeType", -1);
            if (!c.user.customIntents.removeIf(i -> intent.equals(i.get("intent")) && type == (Integer) i.get("noticeType"))) {
                throw new Refusal(100500002, "No such intent");
            }
            return true;
        });

        route("POST /phoneassistant-service/v1/record/list", c -> {
            // The page the home tab reads (DialogueRecordsPageModel): the call-forwarding guide shows
            // until the assistant has answered a call.
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalCount", c.user.records.size());
            data.put("guideFlag", c.user.records.isEmpty() ? 1 : 0);
            data.put("list", page(c.user.records, c.param("lastId"), (int) c.number("pageSize", 20)));
            return data;
        });
        route("GET /phoneassistant-service/v1/record/getRecordDetail", this::record);
        route("POST /phoneassistant-service/v1/record/read", c -> {
            record(c).put("readFlag", 1);
            return true;
        });
        route("POST /phoneassistant-service/v1/record/delete", c -> c.user.records.remove(record(c)));
        route("GET /phoneassistant-service/v1/record/getNewCallCount", this::newCallCount);
        route("GET /phoneassistant-service/v1/record/statistics", this::statistics);
        route("POST /phoneassistant-service/v1/record/event", c -> {
            Map<String, Object> record = record(c);
            record.put("parseEventContent", c.param("eventContent"));
            record.put("parseEventTime", c.number("eventTime", 0));
            record.put("eventUsed", true);
            return true;
        });
        route("POST /phoneassistant-service/v1/record/contact-info", c -> {
            Map<String, Object> record = record(c);
            record.put("parseContactNickname", c.param("nickname"));
            record.put("parseContactRelationship", c.param("relationship"));
            return true;
        });
        route("POST /phoneassistant-service/v1/record/dialogue/custom", this::customDialogue);

        route("POST /phoneassistant-service/v1/push/bind", c -> {
            c.user.pushId = c.required("pushId");
            c.user.pushType = c.param("pushType");
            return true;
        });
        route("GET /phoneassistant-service/v1/push/unbind", c -> {
            c.user.pushId = null;
            c.user.pushType = null;
            return true;
        });
        route("POST /phoneassistant-service/v1/contact-info/sync", c -> {
            JsonElement contacts = c.body.get("contacts");
            c.user.contacts = contacts != null && contacts.isJsonArray() ? contacts.getAsJsonArray().size() : 0;
            return Map.of("count", c.user.contacts);
        });
        route("POST /phoneassistant-service/v1/upload/common", this::upload);

        route("POST /api/user/modifyNickname", c -> {
            companionNickname = c.required("nickname");
            return null;
        });

        route("GET /register", c -> {
            Map<String, String> kept = new HashMap<>(Map.of("devicetoken", c.required("devicetoken"), "device", c.required("device")));
            String authorization = c.exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null) kept.put("authorization", authorization);
            pushRegistrations.put(c.required("userid"), kept);
            return true;
        });

        route("POST /spider/api/v1/access_token", this::trackToken);
        route("POST /spider/api/v1/report/track_config", this::trackConfig);
        route("POST /spider/api/v1/report/track_info", this::trackInfo);
        route("POST /spider/api/v1/report/message", c -> {
            reportedErrors.add(c.required("message"));
            return null;
        });
    }

    private void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    // ---- login and user ----

    private Object sendCode(Call c) throws Refusal {
        String phone = c.required("phone");
        String area = c.required("code");
        c.required("sign");
        if (!"app_sms".equals(c.param("type"))) throw new Refusal(100100004, "Unknown code type");
        String value = String.format("%06d", random.nextInt(1_000_000));
        codes.put(key(area, phone), new Code(value, System.currentTimeMillis() + CODE_LIFETIME));
        System.out.println("[server] SMS to +" + area + " " + phone + ": your code is " + value);
        return true;
    }

    private Object login(Call c) throws Refusal {
        String phone = c.required("username");
        String area = c.required("areaCode");
        String captcha = c.param("captcha");
        if (captcha == null || captcha.isEmpty()) throw new Refusal(100100001, "Verification code required");
        String key = key(area, phone);
        Code code = codes.get(key);
        if (code == null || code.expiresAt < System.currentTimeMillis() || !code.value.equals(captcha)) {
            throw new Refusal(100100002, "Wrong or expired verification code");
        }
        codes.remove(key);
        User user = users.get(key);
        boolean newUser = user == null;
        if (newUser) {
            user = new User();
            user.id = (int) ids.incrementAndGet();
            user.phone = phone;
            user.areaCode = area.replace("+", "");
            user.thsId = String.valueOf(user.id);
            user.workingAssistant = (String) assistants.get(0).get("id");
            users.put(key, user);
        }
        String iso = c.param("isoCountry");
        if (iso != null && !iso.isEmpty()) user.isoCountry = iso.toUpperCase();
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("regId", UUID.randomUUID().toString());
        data.put("thsId", user.thsId);
        data.put("phoneNum", phone);
        data.put("newUser", newUser);
        return data;
    }

    private Object userInfo(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("username", user.phone);
        data.put("accountName", "+" + user.areaCode + " " + user.phone);
        data.put("code", user.areaCode);
        data.put("contactPhone", user.phone);
        data.put("fullPhone", "+" + user.areaCode + user.phone);
        data.put("headPortrait", user.headPortrait);
        data.put("thsUserId", user.thsId);
        data.put("isoCountry", user.isoCountry);
        return data;
    }

    private Object deleteUser(Call c) {
        users.values().remove(c.user);
        tokens.values().removeIf(u -> u == c.user);
        return true;
    }

    // ---- configuration the app reads ----

    private Object countryCodes() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] country : countries) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", country[0]);
            item.put("code", "+" + country[1]);
            item.put("image", "");
            item.put("abbreviation", country[2]);
            item.put("nameInPinyin", country[0]);
            list.add(item);
        }
        return list;
    }

    /** An app older (header "version") than the kept release is told of it; with none kept, the app is the latest. */
    private Object updateInfo(Call c) {
        String version = c.exchange.getRequestHeaders().getFirst("version");
        boolean latest = release == null || compareVersions(version, release.version) >= 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("latestFlag", latest);
        data.put("latestVersion", latest ? version : release.version);
        data.put("state", latest ? 0 : 1);
        data.put("forceUpdate", !latest && release.force);
        data.put("downloadUrl", latest ? null : "http://" + c.exchange.getRequestHeaders().getFirst("Host") + "/files/" + release.file);
        data.put("releaseNotes", latest ? null : release.notes);
        return data;
    }

    /** Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object group(Call c) throws Refusal {
        String[] group = groups.get(c.required("type"));
        if (group == null) throw new Refusal(100600001, "No such group");
        return Map.of("number", group[0], "key", group[1]);
    }

    /** Each phone falls into scheme "fangan01" or "fangan02" of an experiment, the same each time. */
    private Object abTests(Call c) throws Refusal {
        String mobile = c.param("mobile");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String expId : c.required("expIds").split(",")) {
            int bucket = Math.floorMod((expId + ":" + mobile).hashCode(), 2) + 1;
            list.add(Map.of("expId", expId, "schemeId", "fangan0" + bucket));
        }
        return list;
    }

    private Object feedbackForms(Call c) throws Refusal {
        String names = c.param("feedbackNameList");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : feedbackForms) {
            if (names == null || Arrays.asList(names.split(",")).contains(name)) list.add(feedbackForm(name));
        }
        int size = (int) c.number("pageSize", list.size());
        int from = Math.min(list.size(), (int) (c.number("pageNum", 1) - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", list.size());
        data.put("list", list.subList(from, Math.min(list.size(), from + size)));
        return data;
    }

    private Map<String, Object> feedbackForm(String name) {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("feedbackName", name);
        form.put("scoreEnable", true);
        form.put("scoreTip", "How did the assistant do?");
        form.put("scoreRequired", true);
        List<Map<String, Object>> scores = new ArrayList<>();
        for (int score = 1; score <= 5; score++) {
            scores.add(Map.of("score", score, "label", score < 4
                    ? List.of("Misheard the caller", "Answer too long", "Wrong tone")
                    : List.of("Clear", "Polite", "Helpful")));
        }
        form.put("scoreConfig", scores);
        form.put("secondaryEnable", true);
        form.put("secondaryTip", "What else?");
        form.put("secondaryLabel", List.of("Voice", "Speed", "Summary"));
        form.put("secondaryRequired", false);
        form.put("userMessageEnable", true);
        form.put("userMessageTip", "Tell us more");
        form.put("userMessageRequired", false);
        return form;
    }

    private Object submitFeedback(Call c) throws Refusal {
        String name = c.required("feedbackName");
        if (!feedbackForms.contains(name)) throw new Refusal(100700001, "No such feedback form");
        long score = c.number("score", 0);
        if (score < 1 || score > 5) throw new Refusal(100700002, "Score required");
        c.user.feedback.add(c.body);
        return true;
    }

    private Object shareTitle(Call c) {
        int calls = c.user.records.size();
        return Map.of("callShareTitle", "My assistant answered " + calls + (calls == 1 ? " call" : " calls"),
                "callShareDesc", "It picks up when I can't and tells me what the call was about.");
    }

    // ---- assistants and call forwarding ----

    private static Map<String, Object> assistant(String id, String name, String description, String voice, String welcome) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", id);
        bean.put("name", name);
        bean.put("description", description);
        bean.put("coverImage", "/files/cover-" + id + ".png");
        bean.put("routeUrl", "/callout-lite/app/assistant/" + id);
        bean.put("voiceTestRouteUrl", "/callout-lite/app/assistant/" + id + "/voice");
        bean.put("voiceId", voice);
        bean.put("welcome", welcome);
        return bean;
    }

    private Map<String, Object> assistant(String id) {
        for (Map<String, Object> bean : assistants) {
            if (bean.get("id").equals(id)) return bean;
        }
        return null;
    }

    private Object assistantPage(Call c) throws Refusal {
        int pageNum = (int) Math.max(1, c.number("pageNum", 1));
        int pageSize = (int) Math.max(1, c.number("pageSize", 10));
        List<Map<String, Object>> list = new ArrayList<>(assistants);
        if ("true".equals(c.param("ignoreWorking")) && c.user != null) {
            list.removeIf(a -> a.get("id").equals(c.user.workingAssistant));
        }
        int from = Math.min(list.size(), (pageNum - 1) * pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageNo", pageNum);
        data.put("list", list.subList(from, Math.min(list.size(), from + pageSize)));
        return data;
    }

    /**
     * The carriers of the user's country, each with the GSM codes that forward calls to the
     * user's assistant line (busy, no answer, unreachable, all) and cancel that again.
     */
    private Object carriers(Call c) throws Refusal {
        String iso = c.param("isoCountry");
        if (iso == null) iso = c.user.isoCountry;
        String line = "+1555" + String.format("%07d", c.user.id);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : carriers.getOrDefault(iso == null ? "" : iso.toUpperCase(), List.of())) {
            Map<String, Object> carrier = new LinkedHashMap<>();
            carrier.put("id", iso + "-" + list.size());
            carrier.put("name", name);
            carrier.put("isSelect", false);
            carrier.put("refuseOpen", "**67*" + line + "#");
            carrier.put("refuseClose", "##67#");
            carrier.put("noAnswerOpen", "**61*" + line + "#");
            carrier.put("noAnswerClose", "##61#");
            carrier.put("shutdownOpen", "**62*" + line + "#");
            carrier.put("shutdownClose", "##62#");
            carrier.put("allOpen", "**21*" + line + "#");
            carrier.put("allClose", "##21#");
            list.add(carrier);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        // The number's carrier: the stand-in has no carrier lookup, so the number picks one of its country's.
        data.put("mobileCarrier", list.isEmpty() ? null : list.get(Math.floorMod(c.user.phone.hashCode(), list.size())).get("name"));
        data.put("supportCarriers", list);
        data.put("notes", "Calls are forwarded to " + line);
        return data;
    }

    // ---- ignored numbers ----

    private Object addRefused(Call c) throws Refusal {
        String num = c.required("num");
        if (isRefused(c.user, num)) throw new Refusal(100400001, "Already in the list");
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", String.valueOf(ids.incrementAndGet()));
        bean.put("companyId", c.user.id);
        bean.put("type", (int) c.number("type", 1));
        bean.put("num", num);
        bean.put("name", c.param("name"));
        bean.put("province", null);
        bean.put("city", null);
        bean.put("createTime", java.time.Instant.now().toString());
        c.user.refused.add(0, bean);
        return null; // AddNumberViewModel reads any non-empty data as an error message
    }

    private static boolean isRefused(User user, String num) {
        return user.refused.stream().anyMatch(r -> num.equals(r.get("num")));
    }

    // ---- notices ----

    private static Map<String, Object> notice(User user) {
        if (user.notice.isEmpty()) {
            user.notice.put("enable", 1);
            user.notice.put("appIntent", "");
            user.notice.put("appNoticeAllFlag", 0);
            user.notice.put("smsEnable", 0);
            user.notice.put("smsIntent", "");
            user.notice.put("smsNoticeAllFlag", 0);
            user.notice.put("emailEnable", 0);
            user.notice.put("emailIntent", "");
            user.notice.put("email", null);
            user.notice.put("emailNoticeAllFlag", 0);
        }
        return user.notice;
    }

    private static final String[] CHANNELS = {"app", "sms", "email"};

    private Object saveNoticeIntent(Call c) throws Refusal {
        int type = (int) c.number("noticeType", -1);
        if (type < 0 || type > 2) throw new Refusal(100500001, "Unknown notice type");
        String intent = c.param("intent");
        notice(c.user).put(CHANNELS[type] + "Intent", intent == null ? "" : intent);
        notice(c.user).put(CHANNELS[type] + "NoticeAllFlag", (int) c.number("allFlag", 0));
        return intent == null ? "" : intent;
    }

    private Object intents(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String intent : intentTypes) {
            list.add(Map.of("intent", intent, "intentType", 0, "noticeType", -1, "id", "sys-" + intent));
        }
        list.addAll(c.user.customIntents);
        return list;
    }

    private Object addIntent(Call c) throws Refusal {
        String intent = c.required("intent");
        int type = (int) c.number("noticeType", -1);
        if (type < 0 || type > 2) throw new Refusal(100500001, "Unknown notice type");
        boolean exists = intentTypes.contains(intent) || c.user.customIntents.stream()
                .anyMatch(i -> intent.equals(i.get("intent")) && type == (Integer) i.get("noticeType"));
        if (exists) throw new Refusal(100500003, "Intent already exists");
        String id = String.valueOf(ids.incrementAndGet());
        c.user.customIntents.add(new LinkedHashMap<>(Map.of("intent", intent, "intentType", 1, "noticeType", type, "id", id)));
        return id;
    }

    // ---- call records ----

    private Map<String, Object> record(Call c) throws Refusal {
        String session = c.required("sessionCode");
        for (Map<String, Object> record : c.user.records) {
            if (session.equals(record.get("sessionCode"))) return record;
        }
        throw new Refusal(100800001, "No such record");
    }

    private Object newCallCount(Call c) {
        String newest = c.param("newestId");
        int count = 0;
        for (Map<String, Object> record : c.user.records) {
            if (record.get("id").equals(newest)) break;
            count++;
        }
        return count;
    }

    private Object statistics(Call c) {
        ZoneId zone = ZoneId.systemDefault();
        long weekStart = LocalDate.now(zone).with(java.time.DayOfWeek.MONDAY).atStartOfDay(zone).toInstant().toEpochMilli();
        long week = c.user.records.stream().filter(r -> (Long) r.get("beginTime") >= weekStart).count();
        return Map.of("currentWeekRecordCount", week, "totalRecordCount", c.user.records.size());
    }

    @SuppressWarnings("unchecked")
    private Object customDialogue(Call c) throws Refusal {
        Map<String, Object> record = record(c);
        long no = c.number("dialogueNo", -1);
        for (Map<String, Object> line : (List<Map<String, Object>>) record.get("dialogueList")) {
            if (((Long) line.get("dialogueNo")) == no) {
                if (c.param("likeFlag") != null) line.put("likeFlag", c.number("likeFlag", 0));
                if (c.param("customAnswer") != null) line.put("customAnswer", c.param("customAnswer"));
                return true;
            }
        }
        throw new Refusal(100800002, "No such dialogue line");
    }

    /** Keyset paging: the items after the one whose id is lastId (from the start when null). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> items, String lastId, int pageSize) {
        int from = 0;
        if (lastId != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get("id").equals(lastId)) from = i + 1;
            }
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + Math.max(1, pageSize))));
    }

    // ---- analytics SDK ----

    private Object trackToken(Call c) throws Refusal {
        if (c.param("app_key") == null || c.param("app_key").isEmpty() || c.param("device_id") == null) {
            throw new Refusal(40001, "Unknown app key");
        }
        String token = UUID.randomUUID().toString();
        byte[] key = new byte[16];
        random.nextBytes(key);
        trackKeys.put(token, key);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("produce_id", UUID.randomUUID().toString());
        data.put("sign", UUID.randomUUID().toString());
        data.put("config_version", "1");
        return data;
    }

    private byte[] trackKey(Call c) throws Refusal {
        byte[] key = trackKeys.get(c.param("token"));
        if (key == null) throw new Refusal(40002, "Token expired");
        return key;
    }

    /** The key goes out Base64-encoded with a filler character after each one. */
    private Object trackConfig(Call c) throws Refusal {
        StringBuilder ak = new StringBuilder();
        for (char ch : java.util.Base64.getEncoder().encodeToString(trackKey(c)).toCharArray()) {
            ak.append(ch).append(BASE64.charAt(random.nextInt(BASE64.length())));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ak", ak.toString());
        data.put("batch_size", 20);
        data.put("buffer_s", 10);
        data.put("config_version", "1");
        return data;
    }

    private Object trackInfo(Call c) throws Refusal {
        byte[] key = trackKey(c);
        String text;
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
            byte[] zipped = cipher.doFinal(java.util.Base64.getDecoder().decode(c.required("msg_encrypt")));
            text = new String(readAll(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(zipped))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(40005, "Cannot decrypt or unzip the data");
        }
        try {
            JsonParser.parseString(text).getAsJsonArray().forEach(tracked::add);
        } catch (RuntimeException e) {
            throw new Refusal(40006, "Data is not a list of records");
        }
        return null;
    }

    // ---- files ----

    /** A plain placeholder cover: one solid colour, as PNG. */
    private static byte[] placeholderPng() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x5B8DEF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A recording of the given length: silence as a WAV file (8 kHz, 8-bit, mono PCM). */
    private static byte[] silence(int seconds) {
        int size = 8000 * seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        while (wav.hasRemaining()) wav.put((byte) 0x80);
        return wav.array();
    }

    private Object upload(Call c) throws Refusal {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        readMultipart(c.exchange, c.raw, parts, names);
        byte[] content = parts.get("file");
        if (content == null || content.length == 0) throw new Refusal(100900001, "No file");
        String fileName = UUID.randomUUID() + "-" + names.getOrDefault("file", "file");
        files.put(fileName, content);
        String url = "http://" + c.exchange.getRequestHeaders().getFirst("Host") + "/files/" + fileName;
        if ("profile".equals(new String(parts.getOrDefault("fileSource", new byte[0]), StandardCharsets.UTF_8))) {
            c.user.headPortrait = url;
        }
        return Map.of("fileName", fileName, "url", url);
    }

    private void readMultipart(HttpExchange exchange, byte[] body, Map<String, byte[]> parts, Map<String, String> names) throws Refusal {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new Refusal(100900002, "Not a multipart form");
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int headStart = pos + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            if (name != null) {
                parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
                String fileName = attribute(head, "filename");
                if (fileName != null) names.put(name, fileName);
            }
            pos = next;
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) at = head.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- HTTP ----

    private static String key(String areaCode, String phone) {
        return (areaCode == null ? "" : areaCode.replace("+", "")) + ":" + phone;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(exchange, path.substring(7));
                return;
            }
            int status = 200;
            boolean companion = path.startsWith("/api/");
            String code = companion ? "errorCode" : "code";
            String message = companion ? "errorMsg" : path.startsWith("/spider/") ? "msg" : "message";
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object data;
                synchronized (this) {
                    data = dispatch(exchange, path, body);
                }
                reply.put(code, 0);
                reply.put(message, "success");
                reply.put("data", data);
            } catch (Refusal refusal) {
                status = refusal.status;
                reply.put(code, refusal.code);
                reply.put(message, refusal.getMessage());
                reply.put("data", null);
            }
            byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private Object dispatch(HttpExchange exchange, String path, byte[] body) throws Refusal {
        Handler handler = routes.get(exchange.getRequestMethod() + " " + path);
        if (handler == null) throw new Refusal(404, 404, "No such endpoint: " + exchange.getRequestMethod() + " " + path);
        Call call = new Call();
        call.exchange = exchange;
        call.raw = body;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean form = type != null && type.startsWith("application/x-www-form-urlencoded");
        for (String query : new String[]{exchange.getRequestURI().getRawQuery(), form ? new String(body, StandardCharsets.UTF_8) : null}) {
            if (query == null || query.isEmpty()) continue;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                call.query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (body.length > 0 && type != null && type.startsWith("application/json")) {
            try {
                call.body = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refusal(400, 400, "Body is not a JSON object");
            }
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) call.user = tokens.get(auth.substring(7));
        if (call.user == null && !PUBLIC.contains(path)) throw new Refusal(401, 401, "Not signed in");
        return handler.handle(call);
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] content;
        synchronized (this) {
            content = files.get(name);
        }
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, content.length);
        exchange.getResponseBody().write(content);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
