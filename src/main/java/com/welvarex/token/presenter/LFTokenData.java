/*
 * Holds the token from a get_token response, and parseGetTokenData builds it from JSON, returning
 * null for empty text or malformed JSON.
 */
package com.welvarex.token.presenter;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LFTokenData {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static LFTokenData parseGetTokenData(String data) {
        if (TextUtils.isEmpty(data)) return null;
        try {
            JSONObject jb = new JSONObject(data);
            LFTokenData tokenData = new LFTokenData();
            // optString yields an empty string when "token" is absent, so a valid JSON object
            // without it still produces non-null data with an empty token.
            tokenData.setToken(jb.optString("token"));

            return tokenData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
