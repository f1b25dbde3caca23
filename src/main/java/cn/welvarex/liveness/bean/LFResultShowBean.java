/*
 * Holds two bitmaps, a thumbnail one and a play one, behind plain getters and setters. Each setter
 * stores the reference it is given, so the caller and this bean share the same Bitmap objects.
 */
package cn.welvarex.liveness.bean;

import android.graphics.Bitmap;

/**
 * 识别结果bitmap
 */
public class LFResultShowBean {
    private Bitmap thumBitmap; // 图片
    private Bitmap playBitmap;

    public Bitmap getThumBitmap() {
        return thumBitmap;
    }

    public void setThumBitmap(Bitmap thumBitmap) {
        this.thumBitmap = thumBitmap;
    }

    public Bitmap getPlayBitmap() {
        return playBitmap;
    }

    public void setPlayBitmap(Bitmap playBitmap) {
        this.playBitmap = playBitmap;
    }
}
