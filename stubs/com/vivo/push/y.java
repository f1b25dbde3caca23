// Stand-in for an internal class of vivo's push SDK (not served), with the members the SDK task classes in the tree call.
package com.vivo.push;

/** A command sent to or received from the push service. */
public class y {
}
