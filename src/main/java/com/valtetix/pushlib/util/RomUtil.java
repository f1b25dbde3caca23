/*
 * Works out which phone ROM is running and, from that, which push channel to use. isRom reads
 * system properties through getprop once and caches the ROM name and version in static fields. The
 * is* checks combine that name with each vendor SDK's own support test. getTarget tries those
 * checks in a fixed order, falls back to JPUSH, and caches the result. Nothing resets the caches,
 * so the first answer holds for the life of the process.
 */
package com.valtetix.pushlib.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valtetix.pushlib.PushSdk;
import com.valtetix.pushlib.model.Target;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.vivo.push.PushClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtil {
    /**
     * Detected ROM name; null until isRom first runs, after which it short-circuits every later
     * isRom call.
     */
    private static String romName;
    /**
     * Version from whichever property matched, Build.DISPLAY for Flyme, or "unknown".
     */
    private static String romVersion;
    private static Target currentTarget;

    public static boolean isEmui(Context context) {
        return isRom("EMUI") && PushSdk.isEmuiPushSupported(context);
    }

    public static boolean isMiui(Context context) {
        return isRom("MIUI");
    }

    public static boolean isVivo(Context context) {
        return isRom("VIVO") && PushClient.getInstance(context).isSupport();
    }

    public static boolean isOppo(Context context) {
        return isRom("OPPO") && com.coloros.mcssdk.PushManager.isSupportPush(context);
    }

    public static boolean isFlyme(Context context) {
        // Unlike the other checks this is an OR, so the Meizu brand check passes even when the ROM
        // was detected under another name.
        return isRom("FLYME") || MzSystemUtils.isBrandMeizu(context);
    }

    /**
     * Detects the ROM once, caches it and compares it with the given name.
     */
    public static boolean isRom(String romName) {
        if (RomUtil.romName != null) {
            return RomUtil.romName.equals(romName);
        }
        // Properties are probed in this order and the first non-empty one wins; each probe starts
        // a separate getprop process.
        if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
            RomUtil.romName = "MIUI";
        } else if (!TextUtils
                .isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
            RomUtil.romName = "EMUI";
        } else if (!TextUtils
                .isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
            RomUtil.romName = "OPPO";
        } else if (!TextUtils
                .isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
            RomUtil.romName = "VIVO";
        } else if (!TextUtils
                .isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
            RomUtil.romName = "SMARTISAN";
        } else {
            // No vendor property was found, so Flyme is recognised by its name appearing in the
            // build display string.
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains("FLYME")) {
                RomUtil.romName = "FLYME";
            } else {
                romVersion = "unknown";
                // Otherwise the upper-cased manufacturer becomes the name, e.g. "samsung" gives
                // "SAMSUNG", which matches none of the names tested above.
                RomUtil.romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return RomUtil.romName.equals(romName);
    }

    /**
     * get properties
     */
    public static String getSystemProperty(String property) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is read; callers treat an empty or null result as the
            // property being unset.
            line = input.readLine();
            input.close();
        } catch (Exception ex) {
            // Any failure to run the command or read its output counts as the property being
            // absent.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static Target getTarget(Context context) {
        if (currentTarget != null) {
            return currentTarget;
        }
        // EMUI is tested first, so when several checks pass, the earliest one in this chain
        // decides the target.
        if (isEmui(context)) {
            currentTarget = Target.EMUI;
        } else if (isMiui(context)) {
            currentTarget = Target.MIUI;
        } else if (isFlyme(context)) {
            currentTarget = Target.FLYME;
        } else if (isOppo(context)) {
            currentTarget = Target.OPPO;
        } else if (isVivo(context)) {
            currentTarget = Target.VIVO;
        } else {
            // JPUSH is the fallback when no vendor channel applies.
            currentTarget = Target.JPUSH;
        }
        return currentTarget;
    }
}
