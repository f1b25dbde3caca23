package com.valtetix.pushlib;

import android.content.Context;
import android.content.pm.PackageManager;

public class PushSdk {

    /**
     * Huawei's push needs the HMS core service on the device.
     */
    public static boolean isEmuiPushSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
