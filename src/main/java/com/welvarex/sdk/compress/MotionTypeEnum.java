/*
 * Motion kinds from none to yaw, coded as integers 0 to 5.
 */
package com.welvarex.sdk.compress;

public enum MotionTypeEnum {
    NONE(0), FRONT(1), BLINK(2), MOUTH(3), NOD(4), YAW(5);

    public final int value;

    MotionTypeEnum(int value) {
        this.value = value;
    }
}
