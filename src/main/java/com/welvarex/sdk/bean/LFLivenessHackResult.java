/*
 * Extends LFBaseResult with a double score field and its setter.
 */
package com.welvarex.sdk.bean;

import cn.welvarex.utils.http.LFBaseResult;

public class LFLivenessHackResult extends LFBaseResult {
    private double score;

    public void setScore(double score) {
        this.score = score;
    }
}
