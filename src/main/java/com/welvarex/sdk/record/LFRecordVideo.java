/*
 * Records preview frames into a video file by starting a MediaMuxerThread on the first frame,
 * feeding it each frame, and ending it in stopRecorder. A one-count latch is created when the
 * muxer starts and released by the muxer's finish callback, so getVideoPath can block until the
 * file is written. The path, type and preview size must be set before the first frame, because
 * resumeRecorder reads them when it builds the muxer.
 */
package com.welvarex.sdk.record;

import android.os.Build;
import android.support.annotation.WorkerThread;

import com.welvarex.ui.enums.VideoType;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class LFRecordVideo implements MediaMuxerThread.MediaMuxerCallback {
    private int previewWidth;
    private int previewHeight;

    private VideoType videoType;
    private String videoFilePath;

    private MediaMuxerThread mMediaMuxer;
    private CountDownLatch countDownLatch;

    public LFRecordVideo(VideoType videoType) {
        this.videoType = videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public VideoType getVideoType() {
        return this.videoType;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public String getVideoFilePath() {
        return this.videoFilePath;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void stopRecorder() {
        if (mMediaMuxer != null) {
            mMediaMuxer.end();
            // Clearing the reference lets the next frameData call start a fresh muxer and a fresh
            // latch.
            mMediaMuxer = null;
        }
    }

    public void resumeRecorder() {
        // Below JELLY_BEAN_MR2 no muxer or latch is ever created, so frames are dropped and
        // getVideoPath returns null.
        if (mMediaMuxer == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.countDownLatch = new CountDownLatch(1);
            File path = new File(videoFilePath);
            if (!path.getParentFile().exists()) {
                path.getParentFile().mkdirs();
            }
            mMediaMuxer = new MediaMuxerThread(videoFilePath, videoType);
            mMediaMuxer.setMediaMuxerCallback(this);
            mMediaMuxer.begin(previewWidth, previewHeight);
        }
    }

    public void frameData(byte[] data) {
        resumeRecorder();
        if (mMediaMuxer != null) {
            mMediaMuxer.frame(data);
        }
    }

    /**
     * Blocks until the muxer reports that the video file has been written.
     */
    @WorkerThread
    public String getVideoPath() {
        if (countDownLatch == null) {
            return null;
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return videoFilePath;
    }

    @Override
    public void onFinishMediaMutex(String path) {
        // Releases every thread waiting in getVideoPath.
        countDownLatch.countDown();
    }


}
