/*
 * Stands in for the OCR/liveness vendor's cloud (cloudapi.welvarex.cn), which can't be reached:
 * post() answers its endpoints on a worker thread and calls back on the main thread. The apps it
 * knows (appId -> appSecret) are the "welvarex" facts in StandInServer.json; tokens it issued are
 * kept for the run.
 *   v2/sdk/get_token {api_id, detection_type, timestamp, sign = SHA-256(appId + appSecret + timestamp)} -> {token}
 *   v2/sdk/ocr_auth, v2/sdk/liveness_auth {token, extra (AffineJNI stand-in: Base64 JSON)} -> {check_result}
 * Replies: {code: "0000" | error, message, detail, data}.
 */
package cn.welvarex.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import cn.fenrator.stub.server.StandInServer;
import cn.welvarex.liveness.util.SHA256Util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.commons.io.IOUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LFHttpUtils {

    /** token -> detection type */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static JSONObject apps;

    /**
     * No request goes over the network in this stub. answer() builds the reply locally on a new
     * thread, and the callback is then posted to the main looper. The real utility sends the
     * request to the vendor's server.
     */
    public static void post(Context context, final String url, final Map<String, Object> params, final LFHttpCallback callback) {
        new Thread(() -> {
            final JSONObject reply = answer(url, params);
            new Handler(Looper.getMainLooper()).post(() -> {
                LFBaseResult result = new LFBaseResult();
                JSONObject data = reply.getJSONObject("data");
                result.setData(data == null ? null : data.toJSONString());
                if ("0000".equals(reply.getString("code"))) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail(result, reply.getString("code"), reply.getString("detail"), reply.getString("message"));
                }
            });
        }).start();
    }

    /** The vendor's answer to a request. */
    public static synchronized JSONObject answer(String url, Map<String, Object> params) {
        String path = url.substring(url.indexOf("/v2/") + 1);
        if (path.equals("v2/sdk/get_token")) {
            String appId = (String) params.get("api_id");
            String secret = appId == null ? null : apps().getString(appId);
            // Only app ids listed under welvarex.apps in StandInServer.json are accepted in this
            // stub.
            if (secret == null) return reply("2001", "api_id无效", null);
            String sign = SHA256Util.getSHA256Str(appId + secret + params.get("timestamp"));
            if (!sign.equals(params.get("sign"))) return reply("2002", "签名校验失败", null);
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, String.valueOf(params.get("detection_type")));
            JSONObject data = new JSONObject();
            data.put("token", token);
            return reply("0000", "success", data);
        }
        if (path.equals("v2/sdk/ocr_auth") || path.equals("v2/sdk/liveness_auth")) {
            String type = tokens.get(String.valueOf(params.get("token")));
            if (type == null) return reply("2003", "token无效", null);
            String extra = new String(Base64.decode(String.valueOf(params.get("extra")), Base64.DEFAULT));
            String asked = path.endsWith("ocr_auth") ? JSON.parseObject(extra).getString("detection_type") : "liveness";
            JSONObject data = new JSONObject();
            data.put("check_result", type.equals(asked) ? 1 : 2);
            return reply("0000", "success", data);
        }
        return reply("4040", "not found", null);
    }

    private static JSONObject reply(String code, String message, JSONObject data) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("detail", message);
        reply.put("data", data);
        return reply;
    }

    private static JSONObject apps() {
        if (apps == null) {
            try (InputStream in = StandInServer.class.getResourceAsStream("StandInServer.json")) {
                InputStream source = in != null ? in : new FileInputStream("stubs/cn/fenrator/stub/server/StandInServer.json");
                apps = JSON.parseObject(IOUtils.toString(source, StandardCharsets.UTF_8)).getJSONObject("welvarex").getJSONObject("apps");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return apps;
    }
}
