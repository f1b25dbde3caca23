// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push.task;

import android.content.Context;

/** A task that reports to the app's push receiver b. */
abstract class aa extends com.vivo.push.v {

    interface Receiver {
        void onLog(Context context, String text, int level, boolean print);
    }

    protected Receiver b;

    aa(com.vivo.push.y command) {
        super(command);
    }
}
