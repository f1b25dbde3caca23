/*
 * Turns a JSON response string into an LFLivenessHackResult. The public entry point returns null
 * for empty or malformed input, then the private helper copies the fields into a new result.
 */
package com.welvarex.ui.util.net;

import android.text.TextUtils;

import com.welvarex.sdk.bean.LFLivenessHackResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LFLivenessHackParser {
    /**
     * Missing keys fall back to defaults instead of failing: optString yields an empty string, and
     * score becomes 0.0.
     */
    private static LFLivenessHackResult getHackResult(JSONObject jsonObject) {
        LFLivenessHackResult result = new LFLivenessHackResult();
        try {
            result.setRequestId(jsonObject.optString("request_id"));
            result.setStatus(jsonObject.optString("status"));
            result.setImageId(jsonObject.optString("image_id"));
            result.setScore(jsonObject.optDouble("score",0.0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static LFLivenessHackResult getLivenessHackResultFromJsonStr(String mess) {
        // Null or empty input skips parsing and returns null.
        if (!TextUtils.isEmpty(mess)) {
            JSONObject response = null;
            try {
                // A parse failure returns null, like null or empty input.
                response = new JSONObject(mess);
            } catch (JSONException e1) {
                e1.printStackTrace();
                return null;
            }

            // Once parsing succeeds, a result object is always returned, even if every field is
            // absent.
            LFLivenessHackResult result = getHackResult(response);
            return result;
        }
        return null;
    }
}
