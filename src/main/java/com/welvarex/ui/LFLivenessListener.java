/*
 * Single-method callback: implementers receive a LivenessResult through onDetectFinish.
 */
package com.welvarex.ui;

import com.welvarex.sdk.detect.LivenessResult;

public interface LFLivenessListener {
    void onDetectFinish(LivenessResult result);
}
