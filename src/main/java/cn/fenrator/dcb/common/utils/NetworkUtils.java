/*
 * Reports the device's connection state through ConnectivityManager and TelephonyManager.
 * getNetworkType labels the connection as "WIFI", a generation such as "2G", "3G" or "4G", or
 * "手机流量", and passes labels to $SP.$ under the keys "operatorName" and "netType" before returning.
 * isNetworkConnected checks the Wi-Fi and mobile networks directly, while isWifiConnected looks
 * only at the active network returned by getActiveNetworkInfo2. No state is kept between calls.
 */
package cn.fenrator.dcb.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.fenrator.thirdparty.db.$SP;

public class NetworkUtils {
    /**
     * Log tag used only by the not-available message in isNetworkConnected.
     */
    private static final String TAG = "ac";

    /**
     * 获取当前手机联网方式
     *
     * @param context 上下文对象
     * @return WIFI、2G、3G、4G、手机流量
     */
    public static String getNetworkType(Context context) {
        // The empty string is the result when there is no connectivity service, no active network,
        // or an active network that is not available; in those cases nothing is passed to $SP.$.
        String strNetworkType = "";

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return strNetworkType;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return strNetworkType;
        }

        if (networkInfo.isAvailable()) {
            // Wi-Fi is checked separately from the active network, so a Wi-Fi link that is
            // CONNECTED or still CONNECTING wins even when the active network is mobile.
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null) {
                NetworkInfo.State wifiState = wifiNetworkInfo.getState();
                if (wifiState != null) {
                    if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                        strNetworkType = "WIFI";
                        $SP.$("operatorName", "WIFI");
                        $SP.$("netType", "WIFI");
                        return strNetworkType;
                    }
                }
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE);
            int networkType;
            // A missing telephony service is treated as NETWORK_TYPE_UNKNOWN, which falls to the
            // default branch.
            if (telephonyManager != null) {
                networkType = telephonyManager.getNetworkType();
            } else {
                networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }

            // Each case passes the constant's own name under "operatorName" and its generation
            // under "netType". For example, NETWORK_TYPE_HSPAP gives "3G" and NETWORK_TYPE_LTE
            // gives "4G"; CDMA, 1xRTT and IDEN count as 2G, and the EVDO and EHRPD types count as
            // 3G.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    $SP.$("operatorName", "NETWORK_TYPE_GPRS");
                    strNetworkType = "2G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    $SP.$("operatorName", "NETWORK_TYPE_EDGE");
                    strNetworkType = "2G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    $SP.$("operatorName", "NETWORK_TYPE_UMTS");
                    strNetworkType = "3G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    $SP.$("operatorName", "NETWORK_TYPE_HSDPA");
                    strNetworkType = "3G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    $SP.$("operatorName", "NETWORK_TYPE_HSUPA");
                    strNetworkType = "3G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    $SP.$("operatorName", "NETWORK_TYPE_HSPA");
                    strNetworkType = "3G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    $SP.$("operatorName", "NETWORK_TYPE_CDMA");
                    strNetworkType = "2G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    $SP.$("operatorName", "NETWORK_TYPE_EVDO_0");
                    strNetworkType = "3G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    $SP.$("operatorName", "NETWORK_TYPE_EVDO_A");
                    strNetworkType = "3G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    $SP.$("operatorName", "NETWORK_TYPE_1xRTT");
                    strNetworkType = "2G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    $SP.$("operatorName", "NETWORK_TYPE_IDEN");
                    strNetworkType = "2G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    $SP.$("operatorName", "NETWORK_TYPE_EVDO_B");
                    strNetworkType = "3G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    $SP.$("operatorName", "NETWORK_TYPE_LTE");
                    strNetworkType = "4G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    $SP.$("operatorName", "NETWORK_TYPE_EHRPD");
                    strNetworkType = "3G";
                    $SP.$("netType", strNetworkType);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    $SP.$("operatorName", "NETWORK_TYPE_HSPAP");
                    strNetworkType = "3G";
                    $SP.$("netType", strNetworkType);
                    break;
                // NETWORK_TYPE_UNKNOWN and any type not listed above get the generic "手机流量" label
                // under both keys.
                default:
                    strNetworkType = "手机流量";
                    $SP.$("operatorName", strNetworkType);
                    $SP.$("netType", strNetworkType);
                    break;
            }

            return strNetworkType;
        }
        return strNetworkType;
    }

    /**
     * 判断当期网络是否可用（WIFI 或移动网络已连接）
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context. Unlike getNetworkType, only the CONNECTED state counts
        // here, so a Wi-Fi or mobile link that is still CONNECTING reports false.
        if (context == null)
            return false;
        //ConnectivityManager可以管理用户的网络连接情况，也可以在网络情况发生变化的时候发送广播信息
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        /**
         * 当前是否存在WIFI联网
         */
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED)
			return true;

		/**
		 * 当前是否存在2G，3G以及4G联网
		 */
		networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo returns null for a network type the device does not support, such as
		// mobile on a device without a cellular radio, which this null test handles.
		if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}

		Log.d(TAG, "Network not available");
		return false;
	}

    public static boolean isWifiConnected(Context context) {
        // Reads the active network only, so a connected Wi-Fi that is not the active network, or
        // no active network at all, gives false.
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager
                .TYPE_WIFI;
    }

    @Nullable
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        // The result is null when no network is active; callers must check it before use, as
        // isWifiConnected does.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }
}
