// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push.a;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.y;

public final class a_2 {

    /** Hands the command to the push service app of the package. */
    public static void a(Context context, String packageName, y command) {
        context.sendBroadcast(new Intent(command.getClass().getName()).setPackage(packageName));
    }
}
