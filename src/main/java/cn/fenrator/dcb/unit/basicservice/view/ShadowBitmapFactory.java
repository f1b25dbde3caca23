package cn.fenrator.dcb.unit.basicservice.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a rounded rect inset by padding, filled with fillColor and casting the given shadow, into a
 * bitmap of the view's size.
 */
public class ShadowBitmapFactory {

    public static Bitmap createShadowBitmap(int width, int height, int padding, float roundRadius, float shadowRadius,
                                            float shadowDx, float shadowDy, int shadowColor, int fillColor) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        new Canvas(bitmap).drawRoundRect(new RectF(padding, padding, width - padding, height - padding), roundRadius, roundRadius, paint);
        return bitmap;
    }
}
