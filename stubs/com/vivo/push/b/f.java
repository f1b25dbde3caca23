// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push.b;

/** Asks the current push service app to serve this app. */
public class f extends com.vivo.push.y {
}
