/*
 * Liveness difficulty levels, each with a lowercase string that getMotion returns.
 */
package com.welvarex.ui.enums;

public enum LFLivenessComplexity {
    EASY("easy"), NORMAL("normal"), HARD("hard"), HELL("hell");

    private final String motion;

    LFLivenessComplexity(String motion) {
        this.motion = motion;
    }

    public String getMotion() {
        return motion;
    }
}
