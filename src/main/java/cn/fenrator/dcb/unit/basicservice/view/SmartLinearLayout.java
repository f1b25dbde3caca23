/*
 * Gives a LinearLayout a rounded background with a shadow and a two-colour fill, and clips its
 * children to the same rounded shape. The constructors read every setting once, in readAttributes.
 * updateBackground builds a shadow bitmap through ShadowBitmapFactory and wraps it in a
 * BitmapShaderGradientDrawable. A rebuild happens in onSizeChanged when the size changes, when no
 * background exists yet, or when a rebuild is pending. setShadowColor marks a rebuild as pending,
 * and onLayout carries it out. dispatchDraw clips the children on every frame, using the same
 * padding and corner radius as the background.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.fenrator.basicservice.R;

/**
 * 圆角带阴影背景布局
 */

public class SmartLinearLayout extends LinearLayout {

    private static final int DEFAULT_SHADOW_COLOR = Color.parseColor("#fffdfd");

    /**
     * Set by setShadowColor and cleared only in onLayout, so the new colour reaches the background
     * on the next layout pass.
     */
    private boolean shadowUpdatePending = false;
    private float roundRadius;
    private float shadowRadius;

    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    /**
     * After readAttributes this holds the largest of the four side paddings, for example 12 for
     * left 8, top 4, right 12 and bottom 6. The shadow bitmap and the clip path are both inset by
     * this one value.
     */
    private int padding;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * These are the two ends of the fill gradient. When only sll_fillColor is set, both take that
     * colour, which gives a flat fill.
     */
    private int fillColorBeginning;
    private int fillColorEnd;
    private int shadowSide;
    private boolean useEndColorAsShadow;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These are reused on every draw so that dispatchDraw does not allocate a new rect or path
     * each frame.
     */
    private final RectF contentRect = new RectF();
    private final Path clipPath = new Path();

    public SmartLinearLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public SmartLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SmartLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public void setShadowColor(@ColorInt int color) {
        this.shadowColor = color;
        shadowUpdatePending = true;
        // requestLayout makes sure onLayout runs so that the pending rebuild is consumed, and
        // invalidate repaints with the new background.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A view with no area gets no background until it is laid out with a real size.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Otherwise the background is rebuilt whenever the size changes or a rebuild is pending.
        if (getBackground() == null || shadowUpdatePending || w != oldw || h != oldh) {
            updateBackground(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (shadowUpdatePending) {
            // The flag is cleared before the rebuild, and the size comes from the new layout
            // bounds.
            shadowUpdatePending = false;
            updateBackground(right - left, bottom - top);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        contentRect.set(0, 0, getWidth(), getHeight());
        // save/restore keeps the rounded clip limited to the children, so nothing drawn after them
        // is cut.
        canvas.save();
        setupRoundClipPath(contentRect);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private void updateBackground(int width, int height) {
        // shadowColor here may already have been replaced by the end-colour-derived value from
        // applyEndColorShadow.
        Bitmap bitmap = ShadowBitmapFactory.createShadowBitmap(width, height, padding, roundRadius, shadowRadius, shadowDx, shadowDy,
                shadowColor, 0);
        int[] colors = new int[2];
        colors[0] = fillColorBeginning;
        colors[1] = fillColorEnd;
        BitmapShaderGradientDrawable drawable = new BitmapShaderGradientDrawable(bitmap, colors);
        drawable.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        drawable.setCornerRadius(roundRadius);
        // Platform levels up to 16 take the deprecated setter; newer levels use setBackground.
        if (Build.VERSION.SDK_INT <= 16) {
            //noinspection deprecation
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    private void setupRoundClipPath(RectF rect) {
        // The rect is copied so that the inset does not change the caller's contentRect.
        final RectF rectF = new RectF(rect);
        rectF.inset(padding, padding);
        float[] radius = new float[8];
        // Eight values are the x and y radius for each of the four corners, all set to the same
        // value.
        radius[0] = radius[1] = radius[2] = radius[3] = radius[4] = radius[5] = radius[6] = radius[7] = roundRadius;
        clipPath.reset();
        clipPath.addRoundRect(rectF, radius, Path.Direction.CW);
        clipPath.close();
    }

    private void applyEndColorShadow() {
        if (useEndColorAsShadow) {
            // This keeps the RGB part of fillColorEnd and forces alpha to 0xaa, so 0xff3366cc
            // becomes 0xaa3366cc.
            shadowColor = (fillColorEnd & 0xffffff) | 0xaa000000;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.SmartLinearLayout, 0, 0);
        try {
            roundRadius = attr.getDimension(R.styleable.SmartLinearLayout_sll_roundRadius, 0);
            shadowRadius = attr.getDimension(R.styleable.SmartLinearLayout_sll_shadowRadius, 0);
            shadowDx = attr.getDimension(R.styleable.SmartLinearLayout_sll_dx, 0);
            shadowDy = attr.getDimension(R.styleable.SmartLinearLayout_sll_dy, 0);
            shadowColor = attr.getColor(R.styleable.SmartLinearLayout_sll_shadowColor, DEFAULT_SHADOW_COLOR);
            padding = attr.getDimensionPixelSize(R.styleable.SmartLinearLayout_android_padding, 0);
            paddingLeft = attr.getDimensionPixelSize(R.styleable.SmartLinearLayout_android_paddingLeft, padding);
            // A start padding overrides the left padding, which in turn falls back to
            // android:padding. The same chain applies to paddingEnd and paddingRight below.
            paddingLeft = attr.getDimensionPixelSize(R.styleable.SmartLinearLayout_android_paddingStart, paddingLeft);
            paddingTop = attr.getDimensionPixelSize(R.styleable.SmartLinearLayout_android_paddingTop, padding);
            paddingRight = attr.getDimensionPixelSize(R.styleable.SmartLinearLayout_android_paddingRight, padding);
            paddingRight = attr.getDimensionPixelSize(R.styleable.SmartLinearLayout_android_paddingEnd, paddingRight);
            paddingBottom = attr.getDimensionPixelSize(R.styleable.SmartLinearLayout_android_paddingBottom, padding);
            int fillColor = attr.getColor(R.styleable.SmartLinearLayout_sll_fillColor, DEFAULT_SHADOW_COLOR);
            fillColorBeginning = attr.getColor(R.styleable.SmartLinearLayout_sll_fillColorBeginning, fillColor);
            fillColorEnd = attr.getColor(R.styleable.SmartLinearLayout_sll_fillColorEnd, fillColor);
            shadowSide = attr.getInt(R.styleable.SmartLinearLayout_sll_shadowSide, 15);
            useEndColorAsShadow = attr.getBoolean(R.styleable.SmartLinearLayout_sll_useEndColorAsShadow, false);
        } finally {
            attr.recycle();
        }
        // This runs after both colours have been read, so when the flag is set it overrides any
        // sll_shadowColor value.
        applyEndColorShadow();
        padding = Math.max(Math.max(paddingLeft, paddingTop), Math.max(paddingRight, paddingBottom));
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(shadowColor);
        // The shadow layer has no offset; shadowDx and shadowDy are used only when the bitmap is
        // built.
        shadowPaint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Returning 0 stops android:minHeight and the background drawable's size from setting a
        // minimum height.
        return 0;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // The width is handled the same way, so the background cannot force a minimum width.
        return 0;
    }
}
