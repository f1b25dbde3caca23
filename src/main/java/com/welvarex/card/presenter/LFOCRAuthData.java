/*
 * Parses a JSON response into a result holding an integer check code and an optional CrashList of
 * CPU and phone model strings. parseOCRAuthData is the only entry point: it reads "check_result"
 * and then, if a "crash_list" object exists, fills its "cpu_type" and "mobile_type" arrays through
 * parseJSONArray2String. Empty input or malformed JSON gives null instead of an exception.
 */
package com.welvarex.card.presenter;

import android.text.TextUtils;

import cn.welvarex.utils.http.LFBaseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LFOCRAuthData extends LFBaseResult {

    private int checkResult;

    private CrashList crashList;

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public CrashList getCrashList() {
        return crashList;
    }

    public void setCrashList(CrashList crashList) {
        this.crashList = crashList;
    }

    /**
     * Missing keys do not fail the parse: optInt gives 0 for an absent "check_result", and
     * crashList stays null when "crash_list" is absent or not an object, so callers must
     * null-check getCrashList() and both of its lists.
     */
    public static LFOCRAuthData parseOCRAuthData(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(jsonStr);
            LFOCRAuthData lfocrAuthData = new LFOCRAuthData();
            lfocrAuthData.setCheckResult(data.optInt("check_result"));
            JSONObject crash_list = data.optJSONObject("crash_list");
            if (crash_list != null) {
                // The CrashList is created before its arrays are read, so a "crash_list" of {}
                // gives a non-null CrashList whose two lists are both null.
                lfocrAuthData.setCrashList(new CrashList());
                JSONArray cpu_type = crash_list.optJSONArray("cpu_type");
                if (cpu_type != null) {
                    lfocrAuthData.getCrashList().setCpuType(parseJSONArray2String(cpu_type));
                }
                JSONArray mobile_type = crash_list.optJSONArray("mobile_type");
                if (mobile_type != null) {
                    lfocrAuthData.getCrashList().setMobileType(parseJSONArray2String(mobile_type));
                }
            }
            return lfocrAuthData;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Each element goes through optString, so a numeric entry such as 64 becomes the string "64";
     * an empty array gives an empty, non-null list.
     */
    private static List<String> parseJSONArray2String(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            stringList.add(jsonArray.optString(i));
        }
        return stringList;
    }


    public static class CrashList {
        private List<String> cpuType; // cpu类型
        private List<String> mobileType;

        public List<String> getCpuType() {
            return cpuType;
        }

        public void setCpuType(List<String> cpuType) {
            this.cpuType = cpuType;
        }

        public List<String> getMobileType() {
            return mobileType;
        }

        public void setMobileType(List<String> mobileType) {
            this.mobileType = mobileType;
        }
    }

}
