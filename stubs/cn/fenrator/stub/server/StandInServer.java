/*
 * Stands in for the app's REST server (UrlConfig.apiBaseUrl), which can't be had. It runs on
 * 127.0.0.1 at a free port and speaks the client's protocol (AccessTokenInterceptor,
 * RequestEncryptor, AesUtil, RsaUtil): "v3/" already stripped from paths, POST bodies and the
 * base/init headers as {"base": AES/ECB(text, key), "init": RSA(key)} under its own key pair,
 * multipart form bodies read part by part, replies {status, msg, data}, POST replies encrypted the
 * way RequestEncryptor.decryptPayload reads them. Point the app at it with
 * UrlConfig.isProduction = true, UrlConfig.apiBaseUrl = UrlConfig.noticeBaseUrl = baseUrl() and
 * DataEncryptor.publicKey = publicKey(). Facts it serves sit in StandInServer.json beside it;
 * users, tokens and devices are kept for the run.
 */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StandInServer {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static StandInServer shared;

    final JSONObject facts;
    private final KeyPair keyPair;
    private final long startedAt = System.currentTimeMillis();
    /** token -> session; a refreshed or expired token stays here marked expired (HTTP 499). */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** phone -> profile */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** deviceId -> last device report */
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** The endpoints of each part of the app, each in its own file beside this one; payment answers first for the orders it made. */
    private final Endpoints[] parts = {new UserEndpoints(this), new AuthEndpoints(this), new PaymentEndpoints(this),
            new BillEndpoints(this), new OrderEndpoints(this), new MessageEndpoints(this), new WebEndpoints(this)};
    private HttpServer http;
    private ExecutorService executor;

    /** One part's endpoints: the answer to a path it serves, else null. phone = the signed-in user or null. */
    interface Endpoints {
        JSONObject answer(String path, Map<String, String> query, JSONObject body, JSONObject device, String phone);
    }

    private static class Session {
        String phone;
        String refreshToken;
        long created;
        long expiresAt;
    }

    public StandInServer() {
        try {
            InputStream in = StandInServer.class.getResourceAsStream("StandInServer.json");
            if (in == null) in = new FileInputStream("stubs/cn/fenrator/stub/server/StandInServer.json");
            facts = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a server on a free port; used by the start command and tests. */
    public static StandInServer launch() throws IOException {
        StandInServer server = new StandInServer();
        server.start();
        return server;
    }

    /**
     * One server for the whole JVM: $API caches its Retrofit with the first base URL, so runs and
     * tests in one process should share it.
     */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) shared = launch();
        return shared;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = launch();
        System.out.println("base URL:   " + server.baseUrl());
        System.out.println("public key: " + server.publicKey());
    }

    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** X.509 public key in Base64, the form DataEncryptor.publicKey and the userLog take. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    // ----------------------------------- sign-in and test hooks -----------------------------------

    /**
     * Registers the phone's user if new and opens a session, as a sign-in does. Returns the token
     * data {token, refreshToken, duration, created, userLog} (userLog = the key to encrypt with).
     */
    public JSONObject signIn(String phone) {
        users.computeIfAbsent(phone, p -> {
            JSONObject profile = new JSONObject();
            profile.put("phone", p);
            profile.put("username", "用户" + p.substring(Math.max(0, p.length() - 4)));
            profile.put("avatar", "");
            profile.put("authName", "");
            profile.put("authIdCardNo", "");
            profile.put("authStatus", "00");
            profile.put("authStatusDesc", "未实名");
            profile.put("ddbCount", "0");
            profile.put("livingToken", "");
            profile.put("privacy", false);
            return profile;
        });
        return openSession(phone, UUID.randomUUID().toString().replace("-", ""));
    }

    /** The profile of a user signed in before, or null. */
    public JSONObject profile(String phone) {
        return users.get(phone);
    }

    /** The user's phone number changes: the profile and open sessions move to the new one. */
    void changePhone(String from, String to) {
        JSONObject profile = users.remove(from);
        profile.put("phone", to);
        users.put(to, profile);
        for (Session session : sessions.values()) {
            if (from.equals(session.phone)) session.phone = to;
        }
    }

    /** Test hook: every token issued so far counts as expired, so its next request answers HTTP 499. */
    public void expireTokens() {
        for (Session session : sessions.values()) session.expiresAt = 0;
    }

    /** Test hook: every session is dropped, so the next request carrying a token answers status 403. */
    public void revokeTokens() {
        sessions.clear();
    }

    private JSONObject openSession(String phone, String refreshToken) {
        Session session = new Session();
        session.phone = phone;
        session.refreshToken = refreshToken;
        session.created = System.currentTimeMillis();
        long duration = facts.getLongValue("tokenSeconds");
        session.expiresAt = session.created + duration * 1000;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, session);

        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("refreshToken", refreshToken);
        data.put("duration", duration);
        data.put("created", session.created);
        data.put("userLog", publicKey());
        return data;
    }

    // ----------------------------------- protocol -----------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String text;
        boolean post = "POST".equals(exchange.getRequestMethod());
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = post ? readAll(exchange.getRequestBody()) : new byte[0];
            JSONObject body = !post ? new JSONObject() : type != null && type.startsWith("multipart/")
                    ? formParts(raw, type) : readPayload(new String(raw, StandardCharsets.UTF_8));
            JSONObject device = decrypt(exchange.getRequestHeaders().getFirst("init"), exchange.getRequestHeaders().getFirst("base"));
            String token = exchange.getRequestHeaders().getFirst("X-Access-Token");
            Session session = token == null || token.isEmpty() ? null : sessions.get(token);

            JSONObject reply;
            if (body == null) {
                reply = result(400, "请求无法解密", null);
            } else if (path.equals("user/refreshToken")) {
                reply = refreshToken(query.get("refreshToken"));
            } else if (token != null && !token.isEmpty() && session == null) {
                reply = result(403, "登录已失效，请重新登录", null);
            } else if (session != null && session.expiresAt < System.currentTimeMillis()) {
                code = 499;
                reply = result(499, "token已过期", null);
            } else {
                reply = answer(path, query, body, device == null ? new JSONObject() : device, session);
                for (int i = 0; reply == null && i < parts.length; i++) {
                    reply = parts[i].answer(path, query, body, device == null ? new JSONObject() : device, session == null ? null : session.phone);
                }
                if (reply == null) {
                    code = 404;
                    reply = result(404, "接口不存在: " + path, null);
                }
            }
            text = reply.toJSONString();
            if (post && body != null) text = encryptPayload(text);
        } catch (Exception e) {
            code = 500;
            text = result(500, String.valueOf(e), null).toJSONString();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A POST body: {"base","init"} is decrypted; plain JSON (the client could not encrypt) is taken as is. Null = undecryptable. */
    private JSONObject readPayload(String text) {
        JSONObject payload = text.trim().startsWith("{") ? JSON.parseObject(text) : new JSONObject();
        if (!payload.containsKey("init") || !payload.containsKey("base")) return payload;
        return decrypt(payload.getString("init"), payload.getString("base"));
    }

    /** A multipart/form-data body: each part under its name, a file part as its bytes. */
    private static JSONObject formParts(byte[] raw, String type) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        JSONObject parts = new JSONObject();
        for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) continue;
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), part.lastIndexOf("filename=", split) >= 0 ? content : new String(content, StandardCharsets.UTF_8));
        }
        return parts;
    }

    /** RSA-decrypts the AES key with the private half, then AES/ECB-decrypts the text; "" gives {}, a JSON array {"array": [...]}. */
    private JSONObject decrypt(String init, String base) {
        if (init == null || base == null) return null;
        try {
            String aesKey = new String(rsa(Cipher.DECRYPT_MODE, keyPair.getPrivate(), Base64.getDecoder().decode(init)));
            String plain = new String(aes(Cipher.DECRYPT_MODE, aesKey, Base64.getDecoder().decode(base)), StandardCharsets.UTF_8);
            if (plain.trim().startsWith("[")) return new JSONObject().fluentPut("array", JSON.parseArray(plain));
            return plain.trim().isEmpty() ? new JSONObject() : JSON.parseObject(plain);
        } catch (Exception e) {
            return null;
        }
    }

    /** The reply as decryptPayload reads it: init = RSA(private key, AES key), base = AES(text). */
    private String encryptPayload(String text) throws Exception {
        String aesKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JSONObject payload = new JSONObject();
        payload.put("base", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, aesKey, text.getBytes(StandardCharsets.UTF_8))));
        payload.put("init", Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, keyPair.getPrivate(), aesKey.getBytes())));
        return payload.toJSONString();
    }

    private static byte[] rsa(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"));
        return cipher.doFinal(data);
    }

    // ----------------------------------- endpoints -----------------------------------

    private JSONObject answer(String path, Map<String, String> query, JSONObject body, JSONObject device, Session session) {
        String districtCode = query.containsKey("districtCode") ? query.get("districtCode") : device.getString("districtCode");
        switch (path) {
            case "appConfigService/api/home":
            case "appConfigService/api/affairs":
            case "appConfigService/api/life":
            case "appConfigService/api/my":
            case "appConfigService/api/all":
                return tabConfig(path.substring(path.lastIndexOf('/') + 1), findDistrict(districtCode));
            case "appConfigService/api/weather":
                return weather(findDistrict(districtCode, query.get("lat"), query.get("lng")));
            case "appConfigService/api/districtInfo":
                return districtInfo(findDistrict(null, body.getString("lat"), body.getString("lng")));
            case "appConfigService/api/controller":
                return result(200, "success", facts.getJSONObject("floatView"));
            case "areas":
                return result(200, "success", facts.getJSONObject("areas"));
            case "appConfigService/api/areas":
                return result(200, "success", openedAreas());
            case "appConfigService/api/v25":
                return result(200, "success", facts.getJSONObject("business"));
            case "appConfigService/api/dcbV3":
                return result(200, "success", facts.getJSONObject("serviceTypes"));
            case "appConfigService/config/common":
                return serviceConfig(findDistrict(body.getString("districtCode"), body.getString("lat"), body.getString("lng")));
            case "userData/collecteJudge":
                return collectJudge(body);
            case "noticeAd/client/coopenAd/getAdList":
                return adList(districtCode);
            case "noticeAd/client/notice/getList":
                return notices(query.get("type"));
            case "servicePlatform/getPageMessage":
                // a signed-in user's own feed is kept by MessageEndpoints
                return session != null ? null : pageMessages(body.getIntValue("pageIndex"), body.getIntValue("pageSize"));
            case "user/profile":
                return session == null ? result(403, "请先登录", null) : result(200, "success", users.get(session.phone));
            default:
                return null;
        }
    }

    /** The tab's configuration with {city}, {district} and {districtCode} filled in for the district. */
    private JSONObject tabConfig(String tab, JSONObject[] place) {
        if (place == null) return result(400, "未查询到相应地区", null);
        String text = facts.getJSONObject("tabs").getJSONObject(tab).toJSONString()
                .replace("{city}", place[0].getString("simpleCityName"))
                .replace("{district}", place[1].getString("simpleName"))
                .replace("{districtCode}", place[1].getString("areaCode"));
        return result(200, "success", JSON.parseObject(text));
    }

    /** The cities and districts the app serves, as the home-district picker lists them. */
    private JSONObject openedAreas() {
        JSONArray cities = new JSONArray();
        for (Object c : facts.getJSONArray("cities")) {
            JSONObject city = (JSONObject) c;
            JSONArray districts = new JSONArray();
            for (Object d : city.getJSONArray("districts")) {
                JSONObject district = (JSONObject) d;
                districts.add(new JSONObject().fluentPut("name", district.getString("name")).fluentPut("code", district.getString("areaCode"))
                        .fluentPut("simpleName", district.getString("simpleName")));
            }
            cities.add(new JSONObject().fluentPut("name", city.getString("cityName")).fluentPut("code", city.getString("cityCode"))
                    .fluentPut("simpleName", city.getString("simpleCityName")).fluentPut("districts", districts));
        }
        return new JSONObject().fluentPut("cities", cities);
    }

    /** Today's date and weekday with the district's weather. */
    private JSONObject weather(JSONObject[] place) {
        if (place == null) return result(400, "未查询到相应地区", null);
        Date now = new Date();
        JSONObject weather = new JSONObject();
        weather.putAll(place[1].getJSONObject("weather"));
        weather.put("date", new SimpleDateFormat("M月d日", Locale.CHINA).format(now));
        weather.put("dayOfWeek", WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
        weather.put("districtName", place[1].getString("name"));
        weather.put("isWeatherBanner", false);
        weather.put("url", facts.getString("h5Base") + "weather?districtCode=" + place[1].getString("areaCode"));
        return result(200, "success", weather);
    }

    private JSONObject districtInfo(JSONObject[] place) {
        if (place == null) return result(400, "未查询到相应地区", null);
        JSONObject info = new JSONObject();
        info.put("cityCode", place[0].getString("cityCode"));
        info.put("cityName", place[0].getString("cityName"));
        info.put("simpleCityName", place[0].getString("simpleCityName"));
        info.put("districtCode", place[1].getString("areaCode"));
        info.put("districtName", place[1].getString("name"));
        info.put("simpleDistrictName", place[1].getString("simpleName"));
        return result(200, "success", info);
    }

    /** Service settings (agreement and help pages, scan login) with the district they apply to. */
    private JSONObject serviceConfig(JSONObject[] place) {
        if (place == null) return result(400, "未查询到相应地区", null);
        JSONObject config = (JSONObject) facts.getJSONObject("serviceConfig").clone();
        JSONObject districtMap = new JSONObject();
        districtMap.put("cityCode", place[0].getString("cityCode"));
        districtMap.put("cityName", place[0].getString("cityName"));
        districtMap.put("districtCode", place[1].getString("areaCode"));
        districtMap.put("districtName", place[1].getString("name"));
        config.put("districtMap", districtMap);
        return result(200, "success", config);
    }

    /** Devices that identify themselves are recorded and answered 200 (collect); others 400. */
    private JSONObject collectJudge(JSONObject report) {
        String deviceId = report.getString("deviceId");
        if (deviceId == null || deviceId.isEmpty()) return result(400, "缺少设备标识", false);
        devices.put(deviceId, report);
        return result(200, "success", true);
    }

    /** The district's start-up adverts, valid from the server's start for their number of days. */
    private JSONObject adList(String districtCode) {
        JSONArray list = new JSONArray();
        for (Object item : facts.getJSONArray("adverts")) {
            JSONObject advert = (JSONObject) ((JSONObject) item).clone();
            if (districtCode != null && !districtCode.equals(advert.getString("districtCode"))) continue;
            advert.put("startTime", startedAt - 60000);
            advert.put("endTime", startedAt + advert.getLongValue("days") * 86400000L);
            advert.remove("days");
            list.add(advert);
        }
        return result(200, "success", list);
    }

    /** The notices of any of the types asked (a list such as "03,05,01"). */
    private JSONObject notices(String types) {
        JSONArray list = new JSONArray();
        for (Object item : facts.getJSONArray("notices")) {
            JSONObject notice = (JSONObject) item;
            if (("," + types + ",").contains("," + notice.getString("type") + ",")) list.add(notice);
        }
        return result(200, "success", list);
    }

    /** One page of the platform messages, newest first; sendTime counts back from the server's start. */
    private JSONObject pageMessages(int pageIndex, int pageSize) {
        JSONArray messages = facts.getJSONArray("messages");
        JSONArray page = new JSONArray();
        int from = Math.max(0, pageIndex - 1) * Math.max(1, pageSize);
        for (int i = from; i < messages.size() && i < from + Math.max(1, pageSize); i++) {
            JSONObject message = (JSONObject) messages.getJSONObject(i).clone();
            message.put("sendTime", startedAt - message.getLongValue("minutesAgo") * 60000L);
            message.remove("minutesAgo");
            page.add(message);
        }
        JSONObject data = new JSONObject();
        data.put("messageList", page);
        data.put("total", messages.size());
        return result(200, "success", data);
    }

    /** A known refresh token gets a new token for its user; the old token turns expired. */
    private JSONObject refreshToken(String refreshToken) {
        for (Session session : sessions.values()) {
            if (session.refreshToken.equals(refreshToken)) {
                session.expiresAt = 0;
                return result(200, "success", openSession(session.phone, refreshToken));
            }
        }
        return result(403, "登录已失效，请重新登录", null);
    }

    // ----------------------------------- helpers -----------------------------------

    private JSONObject[] findDistrict(String districtCode) {
        return findDistrict(districtCode, null, null);
    }

    /** {city, district} by district code (a city's code gives its first district), else the nearest to lat/lng, else null. */
    private JSONObject[] findDistrict(String districtCode, String lat, String lng) {
        JSONObject[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object c : facts.getJSONArray("cities")) {
            JSONObject city = (JSONObject) c;
            if (city.getString("cityCode").equals(districtCode)) return new JSONObject[]{city, city.getJSONArray("districts").getJSONObject(0)};
            for (Object d : city.getJSONArray("districts")) {
                JSONObject district = (JSONObject) d;
                if (districtCode != null && !districtCode.isEmpty()) {
                    if (districtCode.equals(district.getString("areaCode"))) return new JSONObject[]{city, district};
                } else if (isNumber(lat) && isNumber(lng)) {
                    double dLat = Double.parseDouble(lat) - district.getDoubleValue("lat");
                    double dLng = Double.parseDouble(lng) - district.getDoubleValue("lng");
                    if (dLat * dLat + dLng * dLng < best) {
                        best = dLat * dLat + dLng * dLng;
                        nearest = new JSONObject[]{city, district};
                    }
                }
            }
        }
        return nearest;
    }

    private static boolean isNumber(String text) {
        try {
            return text != null && Double.parseDouble(text) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Whether an uploaded file is a picture (PNG, JPEG, ...). */
    static boolean isImage(byte[] file) {
        try {
            return file != null && ImageIO.read(new ByteArrayInputStream(file)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    static JSONObject result(int status, String msg, Object data) {
        JSONObject result = new JSONObject(true);
        result.put("status", status);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
