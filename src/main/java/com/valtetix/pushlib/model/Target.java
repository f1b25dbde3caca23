package com.valtetix.pushlib.model;

/**
 * The push channel a device uses: its vendor's own service, else JPush.
 */
public enum Target {
    EMUI, MIUI, FLYME, OPPO, VIVO, JPUSH
}
