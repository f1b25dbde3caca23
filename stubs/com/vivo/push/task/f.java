// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push.task;

import android.content.Context;

/** Switches the push service's network use on (a) or off (b); true when it changed. */
final class f {

    static boolean a(Context context) {
        return com.vivo.push.util.r.a(context) != null;
    }

    static boolean b(Context context) {
        return com.vivo.push.util.r.a(context) != null;
    }
}
