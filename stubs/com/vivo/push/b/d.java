// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push.b;

/** Turns the push service's network permission on (d() true) or off. */
public class d extends com.vivo.push.y {

    private final boolean enable;

    public d(boolean enable) {
        this.enable = enable;
    }

    public boolean d() {
        return enable;
    }
}
