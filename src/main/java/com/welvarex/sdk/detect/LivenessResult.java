/*
 * Collects the outcome of a liveness run. addFrame keeps at most one successful frame per motion,
 * and the getters look frames up by motion. The other fields are set separately by whoever runs
 * the detection: an optional full frame list, a data packet, a file path, and an error code and
 * message.
 */
package com.welvarex.sdk.detect;

import com.welvarex.sdk.bean.LivenessFrame;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import com.welvarex.ui.enums.LFLivenessMotion;

/**
 * 检测结果：每个动作最后一次成功的帧，及压缩后的数据包
 */
public class LivenessResult {
    private int errorCode;
    private String errorMsg;
    /**
     * An EnumMap keyed by motion, so a later successful frame for the same motion replaces the
     * earlier one.
     */
    private final Map<LFLivenessMotion, LivenessFrame> frames = new EnumMap<>(LFLivenessMotion.class);
    private ArrayList<LivenessFrame> frameArrayList;
    private byte[] data;
    private String livenessDataPath;

    public void addFrame(LivenessFrame frame) {
        // Failed frames are dropped; for example, a failed blink that follows a successful one
        // leaves the successful blink in place.
        if (frame.isActionSuccess()) {
            frames.put(frame.getMotion(), frame);
        }
    }

    public LivenessFrame getFrameNoPose() {
        // Each getter returns null when no successful frame of that motion was added.
        return frames.get(LFLivenessMotion.NO_POSE);
    }

    public LivenessFrame getFrameBlink() {
        return frames.get(LFLivenessMotion.BLINK);
    }

    public LivenessFrame getFrameOpenMouth() {
        return frames.get(LFLivenessMotion.OPEN_MOUTH);
    }

    public LivenessFrame getFrameNodHead() {
        return frames.get(LFLivenessMotion.NOD_HEAD);
    }

    public LivenessFrame getFrameShakeHead() {
        return frames.get(LFLivenessMotion.SHAKE_HEAD);
    }

    public ArrayList<LivenessFrame> getFrameArrayList() {
        return frameArrayList;
    }

    public void setFrameArrayList(ArrayList<LivenessFrame> frameArrayList) {
        this.frameArrayList = frameArrayList;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getLivenessDataPath() {
        return livenessDataPath;
    }

    public void setLivenessDataPath(String livenessDataPath) {
        this.livenessDataPath = livenessDataPath;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
