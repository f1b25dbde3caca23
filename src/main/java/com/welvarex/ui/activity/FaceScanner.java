/*
 * Connects the camera preview to face detection and optional video recording. resumeScanning opens
 * the camera through LFCameraProxy if needed and checks permission. It then allocates a callback
 * buffer, registers this object as both the surface callback and the buffered preview callback,
 * and starts the preview. Each onPreviewFrame passes the frame to the recorder and queues a copy
 * with the current detect rectangle to DetectController. It then returns the buffer to the camera.
 * pauseScanning and endScanning set the release flag, release the camera and stop recording; the
 * flag stops frames being forwarded until resumeScanning clears it.
 */
package com.welvarex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.welvarex.sdk.detect.CameraData;
import com.welvarex.sdk.detect.DetectController;
import com.welvarex.sdk.record.LFRecordVideo;
import com.welvarex.ui.enums.VideoType;
import com.welvarex.ui.util.LFCameraProxy;

public class FaceScanner implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private LFCameraProxy mCameraProxy;
    private Context mContext;
    private Rect mDetectRect;
    /**
     * While true, frames are still returned to the camera but are not sent for detection, and
     * pauseScanning does nothing.
     */
    private boolean mIsCameraRelease = false;
    private Camera mCamera = null;
    private LFRecordVideo mLfRecordVideo;

    FaceScanner(Context context) {
        mContext = context;
        mCameraProxy = new LFCameraProxy(mContext);
    }

    private void createPreviewBuffer() {
        Camera camera = mCameraProxy.getCamera();
        if (camera != null) {
            Camera.Parameters mParameters = camera.getParameters();
            // For a 640x480 NV21 preview, 12 bits per pixel gives 1 byte in integer division, so
            // 640*480*1*3/2 = 460800 bytes, one full frame. Only this one buffer is added, so each
            // frame waits for it to be returned.
            int bytesPerPixel = ImageFormat.getBitsPerPixel(mParameters.getPreviewFormat()) / 8;
            int bufferSize = mCameraProxy.getPreviewWidth() * mCameraProxy.getPreviewHeight() * bytesPerPixel * 3 / 2;
            byte[] mPreviewBuffer = new byte[bufferSize];
            mCameraProxy.addCallbackBuffer(mPreviewBuffer);
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (holder != null) {
            mCameraProxy.setPreviewDisplay(holder);
            mCameraProxy.startPreview();
        }
    }


    void endScanning() {
        pauseScanning();
    }

    public LFCameraProxy getCameraProxy() {
        return mCameraProxy;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        // Serialises frame handling against other code locked on this scanner.
        synchronized (this) {
            if (mCamera == null) {
                mCamera = camera; //保存下来camera
            }
            if (mLfRecordVideo != null)
                mLfRecordVideo.frameData(data);
            // The cast assumes the context is an Activity; frames are dropped once it is finishing
            // or the camera is marked released.
            if (mContext != null && !((Activity) mContext).isFinishing() && !mIsCameraRelease) {
                try {
                    // The copy is what gets queued, because data is handed back to the camera
                    // below and refilled with the next frame.
                    byte[] previewData = new byte[data.length];
                    System.arraycopy(data, 0, previewData, 0, data.length);
                    CameraData cameraData = new CameraData();
                    cameraData.setDetectRect(mDetectRect);
                    cameraData.setPreviewCallbackData(previewData);
                    cameraData.setPreviewSize(camera.getParameters().getPreviewSize());
                    DetectController.getInstance().addFrame(cameraData);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            // Without returning the buffer, the camera has nowhere to write and preview callbacks
            // stop.
            camera.addCallbackBuffer(data);
        }
    }

    void pauseScanning() {
        if (!mIsCameraRelease) {
            setCameraRelease(true);
            mCameraProxy.releaseCamera();
            if (mLfRecordVideo != null)
                mLfRecordVideo.stopRecorder();
        }
    }

    boolean resumeScanning(final SurfaceHolder holder) {
        // false when opening throws or permission is missing. It stays true when holder is null,
        // although no preview is started and the release flag is not cleared.
        boolean hasCard = true;
        if (mCameraProxy.getCamera() == null) {
            try {
                mCameraProxy.openCamera();
            } catch (Exception e) {
                hasCard = false;
            }
        }
        if (mCameraProxy.hasCameraPermission(mCameraProxy.getCamera())) {
            createPreviewBuffer();
            if (holder != null) {
                holder.addCallback(this);
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                mCameraProxy.setPreviewCallbackWithBuffer(this);
                startPreview(holder);
                mIsCameraRelease = false;
            }
        } else {
            hasCard = false;
        }
        return hasCard;
    }


    void setCameraRelease(boolean isCameraRelease) {
        mIsCameraRelease = isCameraRelease;
    }

    void setDetectRect(Rect detectRect) {
        mDetectRect = detectRect;
    }

    /**
     * Reads the preview size from the proxy, so call it after the camera is opened for the
     * recording to get real dimensions.
     */
    public void startRecord(String videoFile, VideoType videoType) {
        mLfRecordVideo = new LFRecordVideo(videoType);
        mLfRecordVideo.setVideoFilePath(videoFile);
        mLfRecordVideo.setPreviewHeight(mCameraProxy.getPreviewHeight());
        mLfRecordVideo.setPreviewWidth(mCameraProxy.getPreviewWidth());
        mLfRecordVideo.resumeRecorder();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is restarted only when a camera is open, so surface events before
        // resumeScanning or after a release do nothing.
        if (mCameraProxy.getCamera() != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCameraProxy.getCamera() != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only stops the preview; releasing the camera is left to pauseScanning.
        if (mCameraProxy != null){
            mCameraProxy.stopPreview();
        }
    }

}
