/*
 * Reads app and device identity: the package's version code and name, the ANDROID_ID secure
 * setting, and the application context from ApplicationUtils. Both version readers share
 * getPackageInfo and fall back to 0 or an empty string when the lookup fails.
 */
package cn.fenrator.dcb.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import cn.fenrator.thirdparty.ApplicationUtils;

public class DeviceUtil {

    public static Context getContext() {
        return ApplicationUtils.getContext();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Any exception from the package manager is caught and turned into null, which the version
     * getters map to their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
