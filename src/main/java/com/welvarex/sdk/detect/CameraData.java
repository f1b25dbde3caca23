/*
 * Mutable holder for one preview callback: the raw frame bytes, the preview size they were
 * captured at, and the rectangle to detect in. Every field starts null and is filled only through
 * its setter, with no checks.
 */
package com.welvarex.sdk.detect;

import android.graphics.Rect;
import android.hardware.Camera;

public class CameraData {
    private Rect detectRect;
    private byte[] previewCallbackData;
    private Camera.Size previewSize;

    public Rect getDetectRect() {
        return detectRect;
    }

    public void setDetectRect(Rect detectRect) {
        this.detectRect = detectRect;
    }

    public byte[] getPreviewCallbackData() {
        return previewCallbackData;
    }

    public void setPreviewCallbackData(byte[] previewCallbackData) {
        this.previewCallbackData = previewCallbackData;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public void setPreviewSize(Camera.Size previewSize) {
        this.previewSize = previewSize;
    }
}
