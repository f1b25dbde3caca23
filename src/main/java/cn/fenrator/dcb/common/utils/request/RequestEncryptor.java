/*
 * Wraps payloads in a two-part envelope: DataEncryptor encrypts the data under a fresh random key,
 * and that key is RSA-encrypted under getEncryptKey and Base64-encoded, the two travelling as
 * "base" and "init". encryptPayload builds such a body and decryptPayload opens one.
 * buildRequestHeaders wraps signed device data the same way, and to sign a POST it reads "init"
 * and "base" back out of a body already built by encryptPayload. buildSignedRequestBody instead
 * signs a small login record and encrypts it under a fixed embedded key.
 */
package cn.fenrator.dcb.common.utils.request;

import android.os.Build;

import cn.fenrator.dcb.common.crypto.Base64Codec;
import cn.fenrator.dcb.common.crypto.Md5Util;
import cn.fenrator.dcb.common.crypto.RsaUtil;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.LogUtils2;
import cn.fenrator.dcb.common.utils.UUIDUtils;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.utils.tools.DataEncryptor;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;

public class RequestEncryptor {

    /**
     * Chosen on every call: DataEncryptor.publicKey before login, the getSymmetricalKey value once
     * hasLogined is true, and in both cases it is handed to RsaUtil as the RSA key. Logging in or
     * out between sending a request and decrypting its reply changes the key decryptPayload uses.
     */
    public static String getEncryptKey() {
        String encryptKey = DataEncryptor.publicKey;

        if (AuthTokenManager.getInstance().hasLogined()) {
            encryptKey = AuthTokenManager.getInstance().getSymmetricalKey();
        }

        return encryptKey;
    }

    /**
     * Base64-decodes "init", unwraps it with RsaUtil's public-key operation and decrypts "base"
     * with the resulting key text. Unlike the encrypting methods, it passes every failure on to
     * the caller.
     */
    public static String decryptPayload(String responseBody) throws Exception {
        JSONObject encryptedDataObject = JSON.parseObject(responseBody);
        String initPayload = encryptedDataObject.getString("init");
        String basePayload = encryptedDataObject.getString("base");
        byte[] aesKey = RsaUtil.decryptWithPublicKey(Base64Codec.decode(initPayload), getEncryptKey());
        String rawResponse = DataEncryptor.decrypt(basePayload, new String(aesKey));

        return rawResponse;
    }

    // -----------------------------------加解密----------------------------------------------

    public static String encryptPayload(String rawRequestBody) {
        // Each call makes a new random key, so the same body encrypts differently every time. If
        // RSA or DataEncryptor throws, the error is only printed and "{}" is returned, because
        // "base" and "init" are put only after both encryptions have succeeded.
        String jsonString = rawRequestBody;
        String symmetricalKey = DataEncryptor.randomKey();
        JSONObject requestBodyObject = new JSONObject();
        try {
            LogUtils2.logInfo("params");
            String initPayload = Base64Codec.encode(RsaUtil.encryptWithPublicKey(symmetricalKey.getBytes(),
                getEncryptKey()));
            requestBodyObject.put("base", DataEncryptor.encrypt(jsonString, symmetricalKey));
            requestBodyObject.put("init", initPayload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String signedStringRes = requestBodyObject.toJSONString();

        return signedStringRes;
    }

    /**
     * Builds "data=<json>&sign=<md5>", where data holds a random value from
     * UUIDUtils.randomUuid(32), the profile phone and the current auth token, then RSA-encrypts
     * the whole text under the embedded key rather than getEncryptKey. The profile and the token
     * are dereferenced without checks, so both must be present. If encryption throws, "" is
     * returned.
     */
    public static String buildSignedRequestBody() {
        JSONObject dataJsonObject = new JSONObject();
        dataJsonObject.put("auth", UUIDUtils.randomUuid(32));
        dataJsonObject.put("phoneNo", ProfileManager.getInstance().getProfile().getPhone());
        dataJsonObject.put("dcb_token", AuthTokenManager.getInstance().getAuthToken().getToken());
        // The signature covers UrlUtils.sortJsonData of the record plus the fixed salt, not the
        // toJSONString text placed after data=, so a verifier has to rebuild the signed text the
        // same way.
        String sign = Md5Util.md5(UrlUtils.sortJsonData(dataJsonObject) + "YOUR_SIGN_SALT");
        String result = "data=" + dataJsonObject.toJSONString() + "&" + "sign=" + sign;
        String encodedParams = "";
        try {
            encodedParams = Base64Codec.encode(RsaUtil.encryptWithPublicKey(result.getBytes(),
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjBJbv4VoZw9/Dst5Do6m/UftzciuZGOS7kFGqjYMNAYLHrjbR0AuBZ3+wmIeStiRVMAdrbh8Auajb+ut1GlYpjbYES20VeuL18k/HHbO0Lr5NoPQoM4gB7xOWX9na50HnysUvd7E1z0RWfuqstAH1kSDsp6ohJx4mizha+fW5e3WHecRktjPkIlwc5a2m8s2PLdHs7lnXVmwH2Yc0qjCDwsEvsY6WxcfkHk2omo5s9Q9pl/hZyqp9ckQVK3Lr2rlfUOo4GJz/NIt9CzPyFymXwC6vR1FK2y6DUQo7SPsM0DQu50p40iAlw5xfb5gVcswdoRFuF34QV7wlFlZCoF9TwIDAQAB"));
            // Base64 output can contain '+', '/' and '=', which have meaning in query and form
            // values, so it is URL-encoded as UTF-8.
            encodedParams = URLEncoder.encode(encodedParams, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedParams;
    }

    /**
     * The device record gains "title", an MD5 of nonce + signed text + DataEncryptor.secretKey,
     * and "timestamp", which holds that random nonce rather than a time. The record is then
     * wrapped like encryptPayload, under its own new key. For a POST body {"init":"A","base":"B"}
     * and nonce n, title is md5(n + "AB" + secretKey). GET signs the query via
     * UrlUtils.buildSignString. Any other method signs empty text.
     */
    public static HashMap<String, String> buildRequestHeaders(Request request, String body) {
        HashMap<String, String> headers = new HashMap<String, String>();
        // base64编码后的加密设备信息（deviceId，versionCode，versionName等）
        JSONObject deviceInfo = buildDeviceInfo();
        // 用于生成签名的临时随机串，16位十六进制字符
        String timeString = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
        // The body is parsed for every method, though only POST uses its fields. A POST body
        // lacking them adds the text "nullnull" to the signed string.
        JSONObject jsonObject = JSONObject.parseObject(body);
        String initPayload = jsonObject.getString("init");
        String basePayload = jsonObject.getString("base");
        String encryptedDataString = "";
        String md5 = "";
        Map<String, String> params = UrlUtils.parseQuery(request.url().toString());
        if (request.method().equals("GET")) {//GET请求
            encryptedDataString = UrlUtils.buildSignString(params);
        } else if (request.method().equals("POST")) {
            encryptedDataString = initPayload + basePayload;
        }
        try {
            md5 = Md5Util.md5(timeString + encryptedDataString + DataEncryptor.secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceInfo.put("title", md5);
        deviceInfo.put("timestamp", timeString);
        String deviceInfoString = deviceInfo.toJSONString();
        String symmetricalKey = DataEncryptor.randomKey();
        try {
            String encryptedKey = Base64Codec.encode(RsaUtil.encryptWithPublicKey(symmetricalKey.getBytes(),
                getEncryptKey()));
            // If either step throws, neither header is added, but X-Access-Token is still set
            // below.
            headers.put("base", DataEncryptor.encrypt
                (deviceInfoString, symmetricalKey));
            headers.put("init", encryptedKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String endToken = AuthTokenManager.getInstance().getAuthToken().getToken();
        headers.put("X-Access-Token", endToken);
        return headers;
    }

    /**
     * 构建设备信息
     */
    public static JSONObject buildDeviceInfo() {
        // Most values are put exactly as $SP.$(key).getValue() returns them. Some JSON names
        // differ from the keys they read: "districtCode" reads "districtCodeStr" and "location"
        // reads "Location". "versionName" and "version" carry the same value.
        JSONObject deviceInfoObject = new JSONObject();
        deviceInfoObject.put("deviceId", $SP.$("deviceId").getValue());
        deviceInfoObject.put("versionCode", DeviceUtil.getVersionCode(DeviceUtil.getContext()));
        deviceInfoObject.put("versionName", DeviceUtil.getVersionName(DeviceUtil.getContext()));
        deviceInfoObject.put("version", DeviceUtil.getVersionName(DeviceUtil.getContext()));
        deviceInfoObject.put("osName", "android");
        deviceInfoObject.put("osVersion", Build.VERSION.RELEASE);
        // This phone comes from AuthTokenManager's user info, not from ProfileManager as in
        // buildSignedRequestBody. With no user info, the "phoneNo" key is left out entirely.
        ProfileResp userInfo = AuthTokenManager.getInstance().getUserInfo();
        if (userInfo != null) {
            deviceInfoObject.put("phoneNo", userInfo.getPhone());
        }
        deviceInfoObject.put("longitude", $SP.$("longitude").getValue());
        deviceInfoObject.put("latitude", $SP.$("latitude").getValue());
        deviceInfoObject.put("netType", $SP.$("netType").getValue());
        deviceInfoObject.put("operatorName", $SP.$("operatorName").getValue());
        deviceInfoObject.put("districtCode", $SP.$("districtCodeStr").getValue());
        deviceInfoObject.put("address", $SP.$("address").getValue());
        deviceInfoObject.put("location", $SP.$("Location").getValue());
        deviceInfoObject.put("deviceName", Build.MODEL);
        deviceInfoObject.put("User-Agent", "DCB-Android" + "/" + DeviceUtil.getVersionName(DeviceUtil.getContext()));
        return deviceInfoObject;
    }
}
