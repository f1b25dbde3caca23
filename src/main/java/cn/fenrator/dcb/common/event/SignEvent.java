/*
 * Event holding one Bitmap reference, passed in at construction and returned as is.
 */
package cn.fenrator.dcb.common.event;

import android.graphics.Bitmap;

public class SignEvent {
    private Bitmap bitmap;

    public SignEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
