/*
 * Wraps one android.hardware.Camera, opened on the front lens when one exists, and forwards
 * preview calls to it. Each forwarding method first checks mCamera for null, so calls made before
 * openCamera or after releaseCamera do nothing, and the size getters return 0. The preview path is
 * openCamera, then setPreviewDisplay and the buffer callback, then startPreview. releaseCamera
 * ends it and nulls the field, so openCamera can be called again.
 */
package com.welvarex.ui.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 前置摄像头的封装
 */
public class LFCameraProxy {
    private final Context mContext;
    private Camera mCamera;

    public LFCameraProxy(Context context) {
        mContext = context;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void openCamera() {
        // Stays 0 when no camera reports front facing, so a device with only a back camera opens
        // camera 0.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        mCamera = Camera.open(id);
    }

    /**
     * Checks the camera passed in, not mCamera, for null, and checks whether this process or its
     * caller holds the CAMERA permission.
     */
    public boolean hasCameraPermission(Camera camera) {
        return camera != null && mContext.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public int getPreviewWidth() {
        // The size is read from the camera's current parameters on each call, so it follows any
        // parameter change.
        return mCamera == null ? 0 : mCamera.getParameters().getPreviewSize().width;
    }

    public int getPreviewHeight() {
        return mCamera == null ? 0 : mCamera.getParameters().getPreviewSize().height;
    }

    public void addCallbackBuffer(byte[] buffer) {
        if (mCamera != null) mCamera.addCallbackBuffer(buffer);
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        if (mCamera != null) mCamera.setPreviewCallbackWithBuffer(callback);
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        try {
            if (mCamera != null) mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // An IOException is only printed; the caller is not told that the display was not set.
            e.printStackTrace();
        }
    }

    public void startPreview() {
        if (mCamera != null) mCamera.startPreview();
    }

    public void stopPreview() {
        if (mCamera != null) mCamera.stopPreview();
    }

    public void releaseCamera() {
        if (mCamera != null) {
            // The buffer callback is detached before stopping, so no frame is handed to it while
            // the camera is being released.
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();
            // Clearing the field turns the other methods into no-ops until openCamera runs again.
            mCamera = null;
        }
    }
}
