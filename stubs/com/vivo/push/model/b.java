// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push.model;

/** The push service app a device runs: a() is its package. */
public class b {

    private final String packageName;

    public b(String packageName) {
        this.packageName = packageName;
    }

    public String a() {
        return packageName;
    }
}
