/*
 * Reads the device model, OS release and SDK version, and combines them with the host package name
 * and a fixed platform tag into one JSON string.
 */
package com.welvarex.sdk.utils;

import android.os.Build;

import com.welvarex.ui.LFLivenessManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSDKVersion() {
        return LFLivenessManager.SDK_VERSION;
    }

    /**
     * 附加的设备信息（json）
     */
    public static String getExtraData() {
        JSONObject extra = new JSONObject();
        // If any put throws, the error is printed and the object built up to that point is still
        // returned.
        try {
            extra.put("package_name", LFLivenessManager.getInstance().getPackageName());
            extra.put("platform", "Android");
            extra.put("os_version", getOsVersion());
            extra.put("device_model", getDeviceModel());
            extra.put("sdk_version", getSDKVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }
}
