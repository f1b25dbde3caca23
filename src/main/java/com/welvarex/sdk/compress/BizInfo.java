/*
 * Describes the outcome of a liveness check and turns it into JSON for the package that
 * DataCompressor assembles. It holds a success flag, a complexity, the sequence of motions, image
 * and video output modes and an error message. Builder chains setters and passes all six values to
 * the constructor. toJson is package-private, so only classes in this package serialize it, and it
 * nests each MotionProcess by re-parsing that motion's own JSON string.
 */
package com.welvarex.sdk.compress;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizInfo {

    /**
     * This is a primitive, so it defaults to false when the builder never sets it.
     */
    private boolean validity; // boolean 是否验证成功
    private Integer complexity;
    private List<MotionProcess> motionProcess; //array       动作列表
    private Integer imageOutputMode;  // 图片输出模式
    private Integer videoOutputMode;
    private String errorMessage;  // String    错误信息

    public BizInfo(boolean validity, Integer complexity, List<MotionProcess> motionProcess, Integer imageOutputMode, Integer videoOutputMode, String errorMessage) {
        this.validity = validity;
        this.complexity = complexity;
        this.motionProcess = motionProcess;
        this.imageOutputMode = imageOutputMode;
        this.videoOutputMode = videoOutputMode;
        this.errorMessage = errorMessage;
    }

    public Integer getComplexity() {
        return complexity;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Integer getImageOutputMode() {
        return imageOutputMode;
    }

    public List<MotionProcess> getMotionProcess() {
        return motionProcess;
    }

    public Integer getVideoOutputMode() {
        return videoOutputMode;
    }

    public boolean isValidity() {
        return validity;
    }

    public void setComplexity(Integer complexity) {
        this.complexity = complexity;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setImageOutputMode(Integer imageOutputMode) {
        this.imageOutputMode = imageOutputMode;
    }

    public void setMotionProcess(List<MotionProcess> motionProcess) {
        this.motionProcess = motionProcess;
    }

    public void setValidity(boolean validity) {
        this.validity = validity;
    }

    public void setVideoOutputMode(Integer videoOutputMode) {
        this.videoOutputMode = videoOutputMode;
    }

    /**
     * "motion_process" is always written as an array, empty when the list is null or empty, so
     * readers always find that key. The boxed Integer and String fields are dropped from the
     * output when null, because Android's org.json put removes a key on a null value.
     */
    String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("validity", validity);
            jsonObject.put("complexity", complexity);
            JSONArray jsonArray = new JSONArray();
            if (motionProcess != null && motionProcess.size() > 0) {
                for (MotionProcess motion : motionProcess) {
                    // motion.toJson() must return the text of a JSON object. An empty or malformed
                    // string makes this constructor throw JSONException, which is caught below,
                    // and the whole result becomes "".
                    JSONObject json = new JSONObject(motion.toJson());
                    jsonArray.put(json);
                }
            }
            jsonObject.put("motion_process", jsonArray);
            jsonObject.put("image_outputMode", imageOutputMode);
            jsonObject.put("video_outputMode", videoOutputMode);
            jsonObject.put("error_message", errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Follows the same chaining pattern as BaseInfo.Builder. validity defaults to false and the
     * object fields stay null until they are set.
     */
    public static class Builder {
        private boolean validity;
        private Integer complexity;
        private List<MotionProcess> motionProcess;
        private Integer imageOutputMode;
        private Integer videoOutputMode;
        private String errorMessage;

        public Builder setValidity(boolean validity) {
            this.validity = validity;
            return this;
        }

        public Builder setComplexity(Integer complexity) {
            this.complexity = complexity;
            return this;
        }

        public Builder setMotionProcess(List<MotionProcess> motionProcess) {
            this.motionProcess = motionProcess;
            return this;
        }

        public Builder setImageOutputMode(Integer imageOutputMode) {
            this.imageOutputMode = imageOutputMode;
            return this;
        }

        public Builder setVideoOutputMode(Integer videoOutputMode) {
            this.videoOutputMode = videoOutputMode;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public BizInfo build() {
            return new BizInfo(validity,complexity,motionProcess,imageOutputMode,videoOutputMode,errorMessage);
        }


    }
}
