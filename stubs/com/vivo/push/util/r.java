// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.push.model.b;

public final class r {

    private static final String SERVICE = "com.vivo.pushservice";

    /** The push service installed on the device, or null. */
    public static b a(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE, 0);
            return new b(SERVICE);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
