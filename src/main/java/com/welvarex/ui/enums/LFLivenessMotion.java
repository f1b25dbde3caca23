/*
 * Liveness motions a detection step can ask for, from no pose to a head shake.
 */
package com.welvarex.ui.enums;

public enum LFLivenessMotion {
    NO_POSE, BLINK, OPEN_MOUTH, NOD_HEAD, SHAKE_HEAD
}
