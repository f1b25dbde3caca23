/*
 * Software bitmap helpers for rounded or circular crops with an optional border, and for the
 * grayscale conversion that FrescoHelper's postprocessor uses. Each method draws into a new
 * ARGB_8888 bitmap the size of the source and leaves the source unchanged.
 */
package cn.fenrator.thirdparty.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class $Bitmap {

    public static Bitmap getRoundedBitmap(Bitmap bitmap, float borderWidth, int borderColor) {
        // The radius is half the shorter side: 200x200 gives a circle of radius 100, while 200x100
        // gives radius 50, a pill shape.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return getRoundedCornerBitmap(bitmap, size / 2f, borderWidth, borderColor);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius, float borderWidth, int borderColor) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // The opaque rounded rectangle must be drawn first, because SRC_IN then keeps bitmap
        // pixels only where this mask was drawn.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The stroke is centred on the bitmap's edge, so only the inner half of borderWidth is
        // visible.
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            canvas.drawRoundRect(rectF, radius, radius, border);
        }
        return output;
    }

    public static Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gray);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all color while keeping alpha.
        matrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }
}
