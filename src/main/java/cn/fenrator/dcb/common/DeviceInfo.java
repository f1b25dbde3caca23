/*
 * Exposes device facts read once when the class loads: OS release, SDK level, model, brand and
 * whether external storage is mounted. It also looks up the mobile operator name from the SIM
 * subscriber ID.
 */
package cn.fenrator.dcb.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

/**
 * Device info
 */
public class DeviceInfo {
    private static int cachedFlag;
    private static String cachedName = "";
    public static final String release = Build.VERSION.RELEASE;
    public static final int sdkInt = Build.VERSION.SDK_INT;

    public static final String model = Build.MODEL;
    public static final String brand = Build.BRAND;
    public static final boolean sdcardMounted = Environment
            .getExternalStorageState().equals(Environment.MEDIA_MOUNTED);


    /**
     * 获取当前手机连接的网络运营商
     */
    public static String getOperatorName(Context ctx) {
        // This unknown label is returned when the ID is null or empty, when no prefix matches, or
        // when any exception is thrown.
        String soprator = "未知";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getSubscriberId();
            // Prefixes are tested in order; for example an ID beginning 46003 reaches the last
            // branch and yields the telecom label.
            if (imei == null || imei.equals("")) {// 读取不到时返回未知
                return soprator;
            } else if (imei.startsWith("46000")
                    || imei.startsWith("46002") || imei.startsWith("46007"))
                soprator = "中国移动";
            else if (imei.startsWith("46001"))
                soprator = "中国联通";
            else if (imei.startsWith("46003"))
                soprator = "中国电信";
            return soprator;
        } catch (Exception e) {
            return soprator;
        }
    }

    public static int getCachedFlag() {
        return cachedFlag;
    }

}
