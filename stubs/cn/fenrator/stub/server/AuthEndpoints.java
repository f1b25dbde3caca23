/*
 * The stand-in server's endpoints for real-name authentication and face log-in (see StandInServer).
 * Name + ID number pairs are checked against the "citizens" facts; the faces in the frames can't be
 * compared here, so a pair known to the registry passes. A failed check issues a review token for
 * manual review; after realName.faceAttempts failed checks the photo upload is asked instead.
 * Uploads (multipart) are answered by their query.
 */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class AuthEndpoints implements StandInServer.Endpoints {

    private final StandInServer server;
    /** phone -> failed face checks */
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** review token -> phone */
    private final Map<String, String> reviewTokens = new ConcurrentHashMap<>();
    /** phone -> image URLs and ID-card sides ("side1", "side2") it uploaded */
    private final Map<String, Set<String>> uploads = new ConcurrentHashMap<>();

    AuthEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public JSONObject answer(String path, Map<String, String> query, JSONObject body, JSONObject device, String phone) {
        if (path.equals("user/faceLogin")) return faceLogin(query.get("phone"));
        if (!path.startsWith("user/")) return null;
        JSONObject profile = phone == null ? null : server.users.get(phone);
        switch (path) {
            case "user/needCallFaceAuth":
                if (profile == null) return StandInServer.result(403, "请先登录", null);
                int attempts = server.facts.getJSONObject("realName").getIntValue("faceAttempts");
                return StandInServer.result(200, "success", failures.getOrDefault(phone, 0) < attempts);
            case "user/realNameCheck":
                if (profile == null) return StandInServer.result(403, "请先登录", null);
                return realNameCheck(phone, profile, query.get("name"), query.get("cardNo"));
            case "user/applyArtificialReview":
                if (profile == null) return StandInServer.result(403, "请先登录", null);
                if (!phone.equals(reviewTokens.remove(String.valueOf(query.get("authToken"))))) {
                    return StandInServer.result(400, "审核凭证无效", null);
                }
                setStatus(profile, "01", "审核中");
                return StandInServer.result(200, "已提交人工审核", null);
            case "user/uploadImage":
                if (profile == null) return StandInServer.result(403, "请先登录", null);
                String url = server.facts.getString("h5Base") + "auth/" + UUID.randomUUID() + ".png";
                uploaded(phone).add(url);
                JSONObject image = new JSONObject();
                image.put("url", url);
                return StandInServer.result(200, "success", image);
            case "user/applyPersonalAuth":
                if (profile == null) return StandInServer.result(403, "请先登录", null);
                return applyPersonalAuth(phone, profile, body);
            case "user/uploadIdCard":
                if (profile == null) return StandInServer.result(403, "请先登录", null);
                String side = query.get("type");
                if (!"1".equals(side) && !"2".equals(side)) return StandInServer.result(400, "证件面不正确", null);
                uploaded(phone).add("side" + side);
                JSONObject card = new JSONObject();
                card.put("side", Integer.parseInt(side));
                return StandInServer.result(200, "success", card);
            case "user/idCheck":
                if (profile == null) return StandInServer.result(403, "请先登录", null);
                return idCheck(phone, profile);
            case "user/authInfo":
                if (profile == null) return StandInServer.result(403, "请先登录", null);
                JSONObject info = new JSONObject();
                info.put("authName", profile.getString("authName"));
                info.put("authCardNo", profile.getString("authIdCardNo").replaceAll("(?<=.{3}).(?=.{4})", "*"));
                JSONObject data = new JSONObject();
                data.put("authInfo", info);
                return StandInServer.result(200, "success", data);
            default:
                return null;
        }
    }

    private JSONObject realNameCheck(String phone, JSONObject profile, String name, String cardNo) {
        if (isCitizen(name, cardNo)) {
            profile.put("authName", name);
            profile.put("authIdCardNo", cardNo);
            setStatus(profile, "02", "已实名");
            return StandInServer.result(200, "认证成功", null);
        }
        failures.merge(phone, 1, Integer::sum);
        return StandInServer.result(599, "姓名与身份证号不匹配", reviewToken(phone));
    }

    /** A re-check passes for a real-named user, or one who uploaded both ID-card sides; it yields a living token. */
    private JSONObject idCheck(String phone, JSONObject profile) {
        Set<String> sides = uploaded(phone);
        boolean scanned = sides.contains("side1") && sides.contains("side2");
        if (!"02".equals(profile.getString("authStatus")) && !scanned) {
            return StandInServer.result(599, "未找到身份证信息，人脸核验未通过", reviewToken(phone));
        }
        if (scanned) setStatus(profile, "02", "已实名");
        String livingToken = UUID.randomUUID().toString().replace("-", "");
        profile.put("livingToken", livingToken);
        return StandInServer.result(200, "核验成功", livingToken);
    }

    private JSONObject applyPersonalAuth(String phone, JSONObject profile, JSONObject body) {
        Set<String> images = uploaded(phone);
        String name = body.getString("name");
        if (name == null || name.isEmpty()) return StandInServer.result(400, "请输入姓名", null);
        for (String key : new String[]{"authCardPositiveUrl", "authCardNegativeUrl", "authCardInhandUrl"}) {
            if (!images.contains(body.getString(key))) return StandInServer.result(400, "请上传完整的证件照片", null);
        }
        profile.put("authName", name);
        profile.put("authIdCardNo", body.getString("idCardNo") == null ? "" : body.getString("idCardNo"));
        setStatus(profile, "01", "审核中");
        return StandInServer.result(200, "提交成功", null);
    }

    private JSONObject faceLogin(String phone) {
        JSONObject profile = phone == null ? null : server.users.get(phone);
        if (profile == null || !"02".equals(profile.getString("authStatus"))) {
            return StandInServer.result(400, "该手机号未实名，无法刷脸登录", null);
        }
        JSONObject token = server.signIn(phone);
        JSONObject data = new JSONObject();
        data.put("userLog", token.remove("userLog"));
        data.put("token", token);
        data.put("profile", profile);
        return StandInServer.result(200, "登录成功", data);
    }

    private boolean isCitizen(String name, String cardNo) {
        for (Object item : server.facts.getJSONArray("citizens")) {
            JSONObject citizen = (JSONObject) item;
            if (citizen.getString("name").equals(name) && citizen.getString("idCardNo").equalsIgnoreCase(cardNo)) return true;
        }
        return false;
    }

    private String reviewToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        reviewTokens.put(token, phone);
        return token;
    }

    private Set<String> uploaded(String phone) {
        return uploads.computeIfAbsent(phone, p -> new HashSet<>());
    }

    private static void setStatus(JSONObject profile, String status, String desc) {
        profile.put("authStatus", status);
        profile.put("authStatusDesc", desc);
    }
}
