/*
 * Four complexity levels, each paired with an integer code from 0 to 3.
 */
package com.welvarex.sdk.compress;

public enum ComplexityEnum {
    EASY(0), NORMAl(1), HARD(2), HELL(3);

    public final Integer value;

    ComplexityEnum(int value) {
        this.value = value;
    }
}
