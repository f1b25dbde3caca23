/*
 * Layers a clamped bitmap under a gradient. setBounds gives the gradient an area shrunk by the
 * stored padding, while the bitmap paint fills the full rectangle. draw paints the bitmap first
 * and then lets the gradient draw over it. Padding is read only inside setBounds, so setPadding
 * must come before the bounds are set.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;

/**
 * Draws a bitmap over the full bounds and the gradient on top of it, inset by the padding.
 */
public class BitmapShaderGradientDrawable extends GradientDrawable {

    private static final int DEFAULT_COLOR = Color.parseColor("");

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private RectF rect;
    private Bitmap bitmap;
    private Paint paint;

    public BitmapShaderGradientDrawable(Bitmap bitmap, int[] colors) {
        this(bitmap, Orientation.TOP_BOTTOM, colors);
    }

    public BitmapShaderGradientDrawable(Bitmap bitmap, Orientation orientation, int[] colors) {
        super(orientation, colors);
        this.bitmap = bitmap;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CLAMP and no local matrix, the bitmap sits unscaled at the canvas origin and its
        // edge pixels stretch over any area beyond it.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        rect = new RectF();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    @Override
    public void draw(Canvas canvas) {
        // Zero radii make this a plain rectangle. Drawing it before super.draw keeps the bitmap
        // under the gradient.
        canvas.drawRoundRect(rect, 0, 0, paint);
        super.draw(canvas);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // For example, bounds 0,0,100,50 with padding 10 on every side give the gradient
        // 10,10,90,40, while the bitmap rectangle stays 0,0,100,50.
        super.setBounds(left + paddingLeft, top + paddingTop, right - paddingRight, bottom - paddingBottom);
        rect.set(left, top, right, bottom);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the bitmap paint changes here. With no super call, the gradient's alpha stays as it
        // was, and setColorFilter below works the same way.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
