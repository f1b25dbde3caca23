/*
 * Callback contract for a liveness detection run: notices for each step and frame, done, timeout
 * and interrupt events for an action, and a final result or an exception signal.
 */
package com.welvarex.ui.listener;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.sdk.detect.LivenessResult;
import com.welvarex.ui.enums.LFLivenessMotion;

public interface DetectListener {
    void detectStep(LFLivenessMotion motion);

    void detectFrame(LivenessFrame frame);

    void actionDone(LivenessFrame frame);

    void actionTimeOut(LivenessFrame frame);

    void actionInterrupt(LivenessFrame frame);

    void detectFinish(LivenessResult result);

    void detectException();
}
