/*
 * Holds a frame's bytes together with their pixel width and height. The array is stored by
 * reference, not copied, and the fields have no setters.
 */
package com.welvarex.sdk.bean;

import java.io.Serializable;

/**
 * 一帧预览数据（NV21）
 */
public class FrameImage implements Serializable {
    private byte[] image;
    private int width;
    private int height;

    public FrameImage(byte[] image, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public byte[] getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
