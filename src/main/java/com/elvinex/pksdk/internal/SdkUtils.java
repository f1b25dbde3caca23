/*
 * Stateless static helpers for connectivity, naming, date stamps and random tokens. The only
 * shared state is one SecureRandom, which every random-string call draws from.
 */
package com.elvinex.pksdk.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SdkUtils {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null system service is treated like having no active network, so the method returns
        // false instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getSpName(String bizid) {
        return "pksdk_" + bizid;
    }

    // 会话密钥只在当天有效
    public static String today() {
        // SimpleDateFormat uses the default time zone, so the stamp changes at local midnight; the
        // locale only fixes how the digits are written.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public static String getAppId(Context context, String bizid) {
        return context.getPackageName();
    }

    public static String randomString(int length) {
        // Each character is picked uniformly from the 62 in CHARS. A length of 0 or less gives an
        // empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String createNonce(int length) {
        return randomString(length);
    }

    public static String timestamp() {
        // Milliseconds since the epoch, written as decimal text.
        return String.valueOf(System.currentTimeMillis());
    }
}
