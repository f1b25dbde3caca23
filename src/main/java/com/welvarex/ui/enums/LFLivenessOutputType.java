/*
 * Liveness output modes, single or multiple images, each with the string that getValue returns.
 */
package com.welvarex.ui.enums;

public enum LFLivenessOutputType {
    SINGLE_IMAGE("singleImg"), MULTI_IMAGE("multiImg");

    private final String value;

    LFLivenessOutputType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
