// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

public final class w {

    /** Runs the work on the main thread. */
    public static void b(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }
}
