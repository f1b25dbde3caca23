/*
 * Section keys for text, five motion images and video, coded 0 to 6 as bytes.
 */
package com.welvarex.sdk.compress;

public enum KeyEnum {
    TEXT(0), FRONT_IMAGE(1), BLINK_IMAGE(2), MOUTH_IMAGE(3), NOD_IMAGE(4), YAW_IMAGE(5), VIDEO(6);

    public final byte value;

    KeyEnum(int value) {
        this.value = (byte) value;
    }
}
