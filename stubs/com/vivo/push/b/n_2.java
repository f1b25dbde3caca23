// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push.b;

/** A log line from the push service: text d(), level e(), whether to print it f(). */
public class n_2 extends com.vivo.push.y {

    private final String text;
    private final int level;
    private final boolean print;

    public n_2(String text, int level, boolean print) {
        this.text = text;
        this.level = level;
        this.print = print;
    }

    public String d() {
        return text;
    }

    public int e() {
        return level;
    }

    public boolean f() {
        return print;
    }
}
