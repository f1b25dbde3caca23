/* The stand-in server's endpoints for log-in, register, passwords, account settings and the user centre (see StandInServer). */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UserEndpoints implements StandInServer.Endpoints {

    /** userId -> the last push token report of that user */
    private static final Map<String, JSONObject> pushTokens = new ConcurrentHashMap<>();
    /** phone -> the pages the user collected, feedback and receipt signature, first copied from the facts */
    private final Map<String, JSONObject> state = new ConcurrentHashMap<>();
    /** phone -> the texts and voice calls sent to it, oldest first: all a user learns a code from. */
    private static final Map<String, List<String>> inbox = new ConcurrentHashMap<>();

    private final StandInServer server;
    /** phone + ":" + code type -> the code last sent, good once */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger();

    UserEndpoints(StandInServer server) {
        this.server = server;
    }

    /** The last text or call sent to the phone, or null. */
    public static String lastMessage(String phone) {
        List<String> messages = inbox.get(phone);
        return messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The push token report last sent for the user, or null. */
    public static JSONObject pushToken(String userId) {
        return pushTokens.get(userId);
    }

    @Override
    public JSONObject answer(String path, Map<String, String> query, JSONObject body, JSONObject device, String phone) {
        String to = body.getString("phone");
        switch (path) {
            case "user/sms/sendFourDigits":
                return sendCode(to, body.getString("validateCodeType"), "【城市服务】您的验证码是%s，5分钟内有效，请勿泄露。");
            case "user/sendVoiceSms":
                return sendCode(to, body.getString("validateCodeType"), "语音来电：您的验证码是 %s");
            case "user/loginBySmsV5":
                return useCode(to, "03", body) ? logIn(to) : StandInServer.result(400, "验证码错误或已失效", null);
            case "user/login-check":
                if (!server.users.containsKey(String.valueOf(to))) return StandInServer.result(10, "该手机号尚未注册", null);
                return StandInServer.result(passwords.containsKey(to) ? 200 : 30, passwords.containsKey(to) ? "success" : "尚未设置登录密码", null);
            case "user/pass-login":
                return to != null && to.length() > 0 && body.getString("password").equals(passwords.get(to))
                        ? logIn(to) : StandInServer.result(400, "手机号或密码错误", null);
            case "user/registerV5":
                if (server.users.containsKey(String.valueOf(to))) return StandInServer.result(400, "该手机号已注册", null);
                if (!useCode(to, "01", body)) return StandInServer.result(400, "验证码错误或已失效", null);
                passwords.put(to, body.getString("password"));
                return logIn(to);
            case "user/pass/reset":
                if (!server.users.containsKey(String.valueOf(to))) return StandInServer.result(10, "该手机号尚未注册", null);
                if (!useCode(to, "02", body)) return StandInServer.result(400, "验证码错误或已失效", null);
                passwords.put(to, body.getString("password"));
                return StandInServer.result(200, "密码设置成功", null);
            case "user/oneClickLogin/verifyMobile":
                return verifyMobile(body.getString("accessCode"));
            case "user/realNameRegistered":
                return registered(to);
            case "unifiedCollect/api/client/exist":
            case "unifiedCollect/api/client/click":
                return collect(phone, body, path.endsWith("click"));
            case "user/profile/modifyPhone":
                return changePhone(phone, to, body);
            case "user/profile/avatar":
                return uploadAvatar(phone);
            case "appConfigService/api/aboutUs":
                return StandInServer.result(200, "success", facts().getJSONObject("aboutUs"));
            case "appUpdate/check/v2":
                return latestVersion(device);
            case "appUpdate/apk":
                return facts().getJSONObject("latestVersion");
            case "notification/api/addUserPushToken":
                pushTokens.put(body.getString("userId"), body);
                return StandInServer.result(200, "success", null);
            default:
                return phone == null ? null : signedIn(path, query, body, phone);
        }
    }

    /** The user centre's endpoints; each needs a signed-in user. */
    private JSONObject signedIn(String path, Map<String, String> query, JSONObject body, String phone) {
        switch (path) {
            case "favorite/favoriteList":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("page",
                        new JSONObject().fluentPut("content", favourites(user(phone).getJSONArray("collections"), body))));
            case "unifiedCollect/api/client/myCollections":
                return StandInServer.result(200, "success", user(phone).getJSONArray("collections"));
            case "unifiedCollect/api/client/cancelByIdList":
                user(phone).getJSONArray("collections").removeIf(a -> body.getJSONArray("array").contains(((JSONObject) a).getString("id")));
                return StandInServer.result(200, "取消收藏成功", user(phone).getJSONArray("collections"));
            case "fdb/feedback":
                if (query.getOrDefault("content", "").trim().isEmpty()) return StandInServer.result(400, "反馈内容不能为空", null);
                user(phone).getJSONArray("feedback").add(new JSONObject().fluentPut("type", query.get("type")).fluentPut("content", query.get("content")));
                return StandInServer.result(200, "提交成功", null);
            case "fdb/readAnswer":
                user(phone).getJSONArray("feedback").forEach(f -> ((JSONObject) f).put("answerRead", true));
                return StandInServer.result(200, "success", user(phone).getJSONArray("feedback").size());
            case "idPhoto/config":
                return StandInServer.result(200, "success", facts().getJSONObject("idPhotoConfig"));
            case "idPhoto/canTakePhoto":
                JSONObject photo = user(phone).getJSONObject("idPhoto");
                return photo == null ? StandInServer.result(200, "尚未拍摄证件照", null)
                        : StandInServer.result(photo.getIntValue("status"), photo.getString("notice"), photo);
            case "idPhoto/receiptSignature":
                if (!StandInServer.isImage(body.getBytes("file"))) return StandInServer.result(400, "请上传签名图片", null);
                user(phone).put("receiptSignature", new JSONObject().fluentPut("photoId", body.getString("photoId")));
                return StandInServer.result(200, "签名已提交", null);
            case "couponCenter/coupon/listByUserId":
                return coupons(PaymentEndpoints.coupons(server, phone));
            case "couponCenter/coupon/exchange":
                return exchange(PaymentEndpoints.coupons(server, phone), body.getString("exchangeCode"));
            case "couponCenter/coupon/delete":
                PaymentEndpoints.coupons(server, phone).removeIf(c -> ((JSONObject) c).getString("couponId").equals(body.getString("couponId")));
                return StandInServer.result(200, "删除成功", null);
            default:
                return null;
        }
    }

    /** The latest version, downloaded from this server (the file is the version's own description). */
    private JSONObject latestVersion(JSONObject device) {
        JSONObject latest = (JSONObject) facts().getJSONObject("latestVersion").clone();
        latest.put("downUrl", server.baseUrl() + "appUpdate/apk?versionCode=" + latest.getIntValue("versionCode"));
        return StandInServer.result(200, "success", new JSONObject().fluentPut("latestVersion", latest));
    }

    private JSONObject user(String phone) {
        return state.computeIfAbsent(phone, p -> newUser());
    }

    /** A copy of the facts' new user. */
    private JSONObject newUser() {
        return JSON.parseObject(facts().getJSONObject("newUser").toJSONString());
    }

    private JSONObject facts() {
        return server.facts.getJSONObject("userCenter");
    }

    /** exist: whether the user has collected the page; click: collects it, or drops it if collected. data = collected after the call. */
    private JSONObject collect(String phone, JSONObject body, boolean toggle) {
        String openUrl = body.getString("openUrl");
        if (phone == null) return StandInServer.result(403, "请先登录", false).fluentPut("success", false);
        if (openUrl == null || openUrl.isEmpty()) return StandInServer.result(400, "缺少页面地址", false).fluentPut("success", false);
        JSONArray collections = user(phone).getJSONArray("collections");
        synchronized (collections) {
            JSONObject page = (JSONObject) collections.stream().filter(c -> openUrl.equals(((JSONObject) c).getString("openUrl"))).findFirst().orElse(null);
            if (toggle && page != null) {
                collections.remove(page);
            } else if (toggle) {
                collections.add(0, new JSONObject().fluentPut("id", String.valueOf(ids.incrementAndGet())).fluentPut("title", body.getString("title"))
                        .fluentPut("type", body.getString("code")).fluentPut("openUrl", openUrl)
                        .fluentPut("collectDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())));
            }
            return StandInServer.result(200, "success", toggle == (page == null)).fluentPut("success", true);
        }
    }

    /** One page (pageIndex from 0) of the pages the user collected, as the news favourites show them. */
    private static JSONArray favourites(JSONArray collections, JSONObject body) {
        int size = Math.max(1, body.getIntValue("pageSize"));
        JSONArray content = new JSONArray();
        for (int i = body.getIntValue("pageIndex") * size; i < collections.size() && content.size() < size; i++) {
            JSONObject page = collections.getJSONObject(i);
            content.add(new JSONObject().fluentPut("icon", "").fluentPut("title", page.getString("title"))
                    .fluentPut("breif", page.getString("type")).fluentPut("targetUrl", page.getString("openUrl")));
        }
        return content;
    }

    /** Coupons not used yet, split by now: valid ones (willExpired within three days) and expired ones. */
    private static JSONObject coupons(JSONArray coupons) {
        long now = System.currentTimeMillis();
        JSONArray valid = new JSONArray();
        JSONArray expired = new JSONArray();
        for (Object item : coupons) {
            if (((JSONObject) item).getBooleanValue("used")) continue;
            JSONObject coupon = (JSONObject) ((JSONObject) item).clone();
            coupon.put("willExpired", coupon.getLongValue("expireTime") - now < 3 * 86400000L);
            (coupon.getLongValue("expireTime") < now ? expired : valid).add(coupon);
        }
        return StandInServer.result(200, "success", new JSONObject().fluentPut("notExpiredCoupons", valid).fluentPut("expiredCoupons", expired));
    }

    /** A known exchange code gives its coupon once, valid from now for its days. */
    private JSONObject exchange(JSONArray coupons, String code) {
        JSONObject offer = facts().getJSONObject("exchangeCodes").getJSONObject(String.valueOf(code));
        if (offer == null || coupons.stream().anyMatch(c -> String.valueOf(code).equals(((JSONObject) c).getString("exchangeCode")))) {
            return StandInServer.result(400, "兑换码无效或已使用", null);
        }
        JSONObject coupon = (JSONObject) offer.clone();
        long now = System.currentTimeMillis();
        coupon.put("couponId", code + "-" + now);
        coupon.put("exchangeCode", code);
        coupon.put("activeTime", now);
        coupon.put("expireTime", now + coupon.getLongValue("days") * 86400000L);
        coupon.put("latest", true);
        coupon.remove("days");
        coupons.add(coupon);
        return StandInServer.result(200, "兑换成功", null);
    }

    private JSONObject sendCode(String to, String type, String text) {
        if (to == null || !to.matches("1\\d{10}")) return StandInServer.result(400, "请输入正确的手机号", null);
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(to + ":" + type, code);
        inbox.computeIfAbsent(to, p -> new ArrayList<>()).add(String.format(text, code));
        return StandInServer.result(200, "验证码已发送", null);
    }

    private boolean useCode(String to, String type, JSONObject body) {
        String code = body.getString("verification");
        return code != null && codes.remove(to + ":" + type, code);
    }

    /** LoginResp data: the new session's token, the key to encrypt with, and the profile. */
    private JSONObject logIn(String to) {
        JSONObject token = server.signIn(to);
        JSONObject data = new JSONObject();
        data.put("userLog", token.remove("userLog"));
        data.put("token", token);
        data.put("profile", server.profile(to));
        return StandInServer.result(200, "登录成功", data);
    }

    /** The carrier stand-in's token carries the SIM's number ("sim:" + number, Base64). */
    private JSONObject verifyMobile(String accessCode) {
        try {
            String text = new String(Base64.getDecoder().decode(String.valueOf(accessCode)));
            if (text.matches("sim:1\\d{10}")) return logIn(text.substring(4));
        } catch (IllegalArgumentException e) {
            // not a token the carrier issued
        }
        return StandInServer.result(400, "本机号码校验失败", null);
    }

    private JSONObject registered(String to) {
        JSONObject profile = server.users.get(String.valueOf(to));
        JSONObject data = new JSONObject();
        data.put("regist", profile != null);
        data.put("realName", profile != null && "02".equals(profile.getString("authStatus")));
        return StandInServer.result(200, profile == null ? "该手机号尚未注册" : data.getBooleanValue("realName") ? "success" : "该手机号尚未实名认证", data);
    }

    private JSONObject changePhone(String phone, String to, JSONObject body) {
        if (phone == null) return StandInServer.result(403, "请先登录", null);
        if (server.users.containsKey(String.valueOf(to))) return StandInServer.result(400, "该手机号已注册", null);
        if (!useCode(to, "05", body)) return StandInServer.result(400, "验证码错误或已失效", null);
        server.changePhone(phone, to);
        String password = passwords.remove(phone);
        if (password != null) passwords.put(to, password);
        return StandInServer.result(200, "手机号更换成功", new JSONObject());
    }

    private JSONObject uploadAvatar(String phone) {
        if (phone == null) return StandInServer.result(403, "请先登录", null);
        String avatar = server.facts.getString("imgBase") + "avatar/" + phone + "-" + System.currentTimeMillis() + ".png";
        server.users.get(phone).put("avatar", avatar);
        JSONObject data = new JSONObject();
        data.put("avatar", avatar);
        return StandInServer.result(200, "头像上传成功", data);
    }
}
