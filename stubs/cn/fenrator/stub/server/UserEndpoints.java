/* The stand-in server's endpoints for log-in, register, passwords, account settings and the user centre (see StandInServer). */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserEndpoints implements StandInServer.Endpoints {

    /** phone -> the texts and voice calls sent to it, oldest first: all a user learns a code from. */
    private static final Map<String, List<String>> inbox = new ConcurrentHashMap<>();

    private final StandInServer server;
    /** phone + ":" + code type -> the code last sent, good once */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    UserEndpoints(StandInServer server) {
        this.server = server;
    }

    /** The last text or call sent to the phone, or null. */
    public static String lastMessage(String phone) {
        List<String> messages = inbox.get(phone);
        return messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1);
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
            case "user/profile/modifyPhone":
                return changePhone(phone, to, body);
            case "user/profile/avatar":
                return uploadAvatar(phone);
            default:
                return null;
        }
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
        return StandInServer.result(200, "success", data);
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
