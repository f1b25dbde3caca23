/*
 * Per-frame record of a liveness check. It holds the frame id, the requested motion, the source
 * preview image, a success flag, an optional error, and two byte arrays that are attached later.
 * The class is Serializable, so FrameImage and the nested LivenessError must stay serializable for
 * an instance to serialize.
 */
package com.welvarex.sdk.bean;

import com.welvarex.ui.enums.LFLivenessMotion;

import java.io.Serializable;

/**
 * 单帧检测结果
 */
public class LivenessFrame implements Serializable {
    private int id;
    private LFLivenessMotion motion;
    private boolean actionSuccess;
    /**
     * Null unless setLivessError is called, so readers must handle a frame with no error.
     */
    private LivenessError livessError;
    private FrameImage originImage;
    /**
     * Null until setProtoImage is called; image behaves the same way.
     */
    private byte[] protoImage;
    private byte[] image;

    /**
     * Wraps a single integer code, fixed at construction.
     */
    public static class LivenessError implements Serializable {
        private int errorCode;

        public LivenessError(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public LivenessFrame(int id, LFLivenessMotion motion, FrameImage originImage) {
        this.id = id;
        this.motion = motion;
        this.originImage = originImage;
    }

    public int getId() {
        return id;
    }

    public LFLivenessMotion getMotion() {
        return motion;
    }

    public boolean isActionSuccess() {
        return actionSuccess;
    }

    public void setActionSuccess(boolean actionSuccess) {
        this.actionSuccess = actionSuccess;
    }

    public LivenessError getLivessError() {
        return livessError;
    }

    public void setLivessError(LivenessError livessError) {
        this.livessError = livessError;
    }

    public FrameImage getOriginImage() {
        return originImage;
    }

    public byte[] getProtoImage() {
        return protoImage;
    }

    public void setProtoImage(byte[] protoImage) {
        this.protoImage = protoImage;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
