/*
 * Output modes none, single and multi, coded 0, 1 and 2.
 */
package com.welvarex.sdk.compress;

public enum OutputModeEnum {
    NONE(0), SINGLE(1), MULTI(2);

    public final Integer value;

    OutputModeEnum(int value) {
        this.value = value;
    }
}
