/*
 * Mutable settings for a liveness run, created with a Context and configured through chained
 * setters that each return this. The defaults are an empty motion list, NORMAL complexity,
 * SINGLE_IMAGE output, no video, sound off, a zero timeout, no progress colour and debug off.
 * LivenessActivity reads these settings back through LFLivenessManager's builder, for example
 * using getVideoType to decide whether to record.
 */
package com.welvarex.ui;

import android.content.Context;

import com.welvarex.ui.enums.LFLivenessComplexity;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.enums.LFLivenessOutputType;
import com.welvarex.ui.enums.VideoType;

import java.util.ArrayList;

/**
 * 活体检测设置
 */
public class LFLivenessBuilder {
    private Context context;
    private String token;
    private String verifyTokenUrl;
    /**
     * setMotionList stores the caller's list itself, so later changes to that list show up here,
     * and null is accepted as is.
     */
    private ArrayList<LFLivenessMotion> motionList = new ArrayList<>();
    /**
     * Each default holds until its setter is called. No setter checks its argument, so null can
     * replace any of these objects.
     */
    private LFLivenessComplexity complexity = LFLivenessComplexity.NORMAL;
    private LFLivenessOutputType outputType = LFLivenessOutputType.SINGLE_IMAGE;
    private VideoType videoType = VideoType.NO;
    private boolean openSound;
    private int verifyTimeOut;
    private String detectViewProgressColor;
    private boolean debug;

    /**
     * The context is held for the builder's lifetime and returned by getContext.
     */
    public LFLivenessBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getToken() {
        return token;
    }

    public LFLivenessBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getVerifyTokenUrl() {
        return verifyTokenUrl;
    }

    public LFLivenessBuilder setVerifyTokenUrl(String verifyTokenUrl) {
        this.verifyTokenUrl = verifyTokenUrl;
        return this;
    }

    public ArrayList<LFLivenessMotion> getMotionList() {
        return motionList;
    }

    public LFLivenessBuilder setMotionList(ArrayList<LFLivenessMotion> motionList) {
        this.motionList = motionList;
        return this;
    }

    public LFLivenessComplexity getComplexity() {
        return complexity;
    }

    public LFLivenessBuilder setComplexity(LFLivenessComplexity complexity) {
        this.complexity = complexity;
        return this;
    }

    public LFLivenessBuilder setOutputType(LFLivenessOutputType outputType) {
        this.outputType = outputType;
        return this;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public LFLivenessBuilder setVideoType(VideoType videoType) {
        this.videoType = videoType;
        return this;
    }

    public LFLivenessBuilder setOpenSound(boolean openSound) {
        this.openSound = openSound;
        return this;
    }

    public LFLivenessBuilder setVerifyTimeOut(int verifyTimeOut) {
        this.verifyTimeOut = verifyTimeOut;
        return this;
    }

    public LFLivenessBuilder setDetectViewProgressColor(String detectViewProgressColor) {
        this.detectViewProgressColor = detectViewProgressColor;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public LFLivenessBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }
}
