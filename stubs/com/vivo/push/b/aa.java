// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push.b;

/** Tells the push service app of the package that it no longer serves this app. */
public class aa extends com.vivo.push.y {

    private final String packageName;

    public aa(String packageName) {
        this.packageName = packageName;
    }
}
