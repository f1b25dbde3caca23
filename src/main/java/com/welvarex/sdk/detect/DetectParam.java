/*
 * Mutable bundle of inputs for one detection step: camera frame data, the expected motion and
 * complexity, an integer id and an Android Context. Each field starts null or zero and is set only
 * through its setter. Nothing is validated, so reading a field that was never set gives null or 0.
 */
package com.welvarex.sdk.detect;

import android.content.Context;

import com.welvarex.ui.enums.LFLivenessComplexity;
import com.welvarex.ui.enums.LFLivenessMotion;

public class DetectParam {
    private CameraData cameraData;
    private LFLivenessMotion motion;
    private LFLivenessComplexity complexity;
    private int id;
    private Context context;

    public CameraData getCameraData() {
        return cameraData;
    }

    public void setCameraData(CameraData cameraData) {
        this.cameraData = cameraData;
    }

    public LFLivenessMotion getMotion() {
        return motion;
    }

    public void setMotion(LFLivenessMotion motion) {
        this.motion = motion;
    }

    public LFLivenessComplexity getComplexity() {
        return complexity;
    }

    public void setComplexity(LFLivenessComplexity complexity) {
        this.complexity = complexity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
