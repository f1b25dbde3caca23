/*
 * Static helpers that each return a bitmap derived from a source: a cropped region, a rotated
 * copy, or a copy with rounded corners. The helpers do not depend on one another, and only
 * cropBitmap can free its input, when asked to.
 */
package cn.fenrator.dcb.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtils {

    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height, boolean recycle) {
        Bitmap result = Bitmap.createBitmap(bitmap, x, y, width, height);
        // createBitmap may return the source itself when the region covers all of it, so recycling
        // is skipped in that case; otherwise the caller would get back an already freed bitmap.
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap rotate(int degrees, Bitmap bitmap) {
        // A zero angle or a null bitmap returns the input object unchanged, without making a copy.
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // The rounded rectangle is drawn first as an opaque mask; with SRC_IN the bitmap pixels
        // are kept only where that mask covers, so the corners come out transparent.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
