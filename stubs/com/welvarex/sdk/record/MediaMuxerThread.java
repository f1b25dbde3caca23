/*
 * Stands in for the liveness SDK's video recorder (MediaCodec encoder + MediaMuxer on the camera
 * frames), a device encoder this host lacks: it records nothing and reports the recording finished
 * when ended.
 */
package com.welvarex.sdk.record;

import com.welvarex.ui.enums.VideoType;

public class MediaMuxerThread {

    public interface MediaMuxerCallback {
        void onFinishMediaMutex(String path);
    }

    private final String path;
    private MediaMuxerCallback callback;

    public MediaMuxerThread(String path, VideoType videoType) {
        this.path = path;
    }

    public void setMediaMuxerCallback(MediaMuxerCallback callback) {
        this.callback = callback;
    }

    public void begin(int width, int height) {
    }

    public void frame(byte[] data) {
    }

    public void end() {
        if (callback != null) callback.onFinishMediaMutex(path);
    }
}
