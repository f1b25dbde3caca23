/*
 * Request parameter helpers: a random sequence id, and an extra-data JSON string.
 */
package cn.welvarex.utils.http;

import com.welvarex.sdk.utils.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class LFHttpParamUtils {

    public static String getSequenceID() {
        // A random UUID with its four dashes removed, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 设备信息加上调用方的参数（json）
     */
    public static String getExtraData(Map<String, Object> params) {
        try {
            // Starts from the JSON text of DataUtils.getExtraData and overlays params, so a
            // caller's key replaces one of the same name; invalid JSON yields an empty string.
            JSONObject extra = new JSONObject(DataUtils.getExtraData());
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                extra.put(entry.getKey(), entry.getValue());
            }
            return extra.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
