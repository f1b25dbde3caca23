// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push;

import android.content.Context;

/** A task run for a command; a is the application context. */
public abstract class v implements Runnable {

    public Context a;
    private final y command;

    public v(y command) {
        this.command = command;
    }

    @Override
    public void run() {
        a(command);
    }

    protected abstract void a(y command);
}
