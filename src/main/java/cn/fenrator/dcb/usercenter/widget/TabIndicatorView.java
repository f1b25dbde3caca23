/*
 * Draws the decorations of a tab strip under, over or between its child tab views: a moving
 * selection indicator, a full-width overline and underline, and vertical dividers. Styling is read
 * once in the constructor from the stl_SmartTabLayout attributes; only the colors, interpolator
 * and scroll state change afterwards. A pager calls onPageScrolled with a position and a fraction,
 * each call triggers a redraw, and drawDecorations blends the indicator's bounds, thickness and
 * color between the current and next child. Colors come from a caller-supplied TabColorizer or,
 * when none is set, from the internal ColorPalette built from the attributes.
 */
package cn.fenrator.dcb.usercenter.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.fenrator.useraccount.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

class TabIndicatorView extends LinearLayout {

    /**
     * Nominal indicator height in pixels; drawIndicator also uses half of it to fix the
     * indicator's vertical center, so a scaled thickness shrinks around that line rather than
     * toward an edge.
     */
    private final int indicatorThickness;
    /**
     * Either ViewGroup.LayoutParams.MATCH_PARENT (-1, the default) to span the tab, 0 to hide the
     * indicator, or a fixed pixel width centered within the tab.
     */
    private final int indicatorWidth;
    private final float indicatorCornerRadius;
    /**
     * 1 places the indicator at the top, 2 at the vertical center, and any other value at the
     * bottom.
     */
    private final int indicatorGravity;

    private final float dividerHeightRatio;
    private final int dividerThickness;

    private final int underlineThickness;
    private final int overlineThickness;

    private final Paint indicatorPaint;
    private final Paint dividerPaint;
    private final Paint linePaint;

    private final RectF indicatorRect = new RectF();
    private final ColorPalette defaultColorProvider;
    private final int overlineColor;
    private final int underlineColor;
    private final boolean indicatorAlwaysInCenter;
    private final boolean indicatorWithoutPadding;
    private final boolean indicatorInFront;
    private final boolean drawDecorationAfterTab;

    /**
     * Overrides defaultColorProvider while non-null; the color setters reset it to null.
     */
    private SmartTabLayout.TabColorizer colorProvider;

    private int selectedPosition;
    /**
     * Fraction from 0 toward the next tab, as passed to onPageScrolled.
     */
    private float positionOffset;
    private int settledPosition;

    private Easing interpolator;

    TabIndicatorView(Context context, AttributeSet attrs) {
        // The attrs are not passed to super; they are used only for the styled attribute lookup
        // below.
        super(context);

        // A ViewGroup skips onDraw by default, and onDraw is one of the two places where
        // decorations are drawn.
        setWillNotDraw(false);

        final Resources res = getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        final float density = dm.density;
        TypedValue outValue = new TypedValue();
        // The theme's foreground color is the base for the default line and divider colors, which
        // keep only its RGB with a new alpha.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int baseColor = outValue.data;

        final float defaultDividerHeight = 0f;
        final int defaultOverlineColor = withAlpha(baseColor, (byte) 0x26);
        // With the default divider height of 0, the overline is not drawn unless the attribute
        // gives a positive thickness.
        final int defaultOverlineThickness = (int) defaultDividerHeight;

        final boolean defaultBorderWithoutPadding = false;
        final int defaultUnderlineColor = withAlpha(baseColor, (byte) 0x26);
        final float defaultIndicatorWidth = -1;
        final float defaultIndicatorCornerRadius = 0f;
        final int defaultIndicatorThickness = (int) (8 * density);
        final int defaultUnderlineThickness = (int) (2 * density);

        final int defaultDividerThickness = (int) (1 * density);
        final int defaultDividerColor = withAlpha(baseColor, (byte) 0x20);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);

        indicatorAlwaysInCenter = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorAlwaysInCenter, defaultBorderWithoutPadding);
        indicatorWithoutPadding = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorWithoutPadding, defaultBorderWithoutPadding);
        indicatorInFront = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorInFront, false);
        final int interpolatorId = a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorInterpolation, 0);
        final int indicatorGravityFlags = a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorGravity, 0);
        final int singleIndicatorColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor, 0xFF33b5e5);
        // -1 means no color array resource was set, and the single color is used instead.
        final int customIndicatorColorId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_indicatorColors, -1);
        indicatorThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_indicatorThickness, defaultIndicatorThickness);
        indicatorWidth = a.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_indicatorWidth, (int) defaultIndicatorWidth);
        final float indicatorCornerRadius = a.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius, defaultIndicatorCornerRadius);
        overlineColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_overlineColor, defaultOverlineColor);
        overlineThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_overlineThickness, defaultOverlineThickness);
        underlineColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_underlineColor, defaultUnderlineColor);
        underlineThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_underlineThickness, defaultUnderlineThickness);
        final int singleDividerColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_dividerColor, defaultDividerColor);
        final int customDividerColorId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_dividerColors, -1);
        dividerThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_dividerThickness, defaultDividerThickness);
        drawDecorationAfterTab = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_drawDecorationAfterTab, false);

        // The TypedArray must not be read after recycle, so every attribute is copied into a local
        // or a field above.
        a.recycle();

        final int[] indicatorColors = customIndicatorColorId == -1
                ? new int[]{singleIndicatorColor}
                : res.getIntArray(customIndicatorColorId);

        final int[] dividerColors = customDividerColorId == -1
                ? new int[]{singleDividerColor}
                : res.getIntArray(customDividerColorId);


        defaultColorProvider = new ColorPalette();
        defaultColorProvider.setIndicatorColors(indicatorColors);
        defaultColorProvider.setDividerColors(dividerColors);

        indicatorGravity = indicatorGravityFlags;

        dividerHeightRatio = 0.5f;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerThickness);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorCornerRadius = indicatorCornerRadius;

        interpolator = Easing.fromId(interpolatorId);
    }

    /**
     * Keeps the RGB channels and replaces only alpha; the byte is passed as an int, so a byte of
     * 0x80 or higher would arrive as a negative value.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio weights color1 and 1 - ratio weights color2; for example, red 200 and red 100 with
     * ratio 0.25 give 0.25*200 + 0.75*100 = 125. The result is always opaque because alpha is not
     * blended.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    void setInterpolator(Easing interpolator) {
        this.interpolator = interpolator;
        invalidate();
    }

    void setColorProvider(SmartTabLayout.TabColorizer colorProvider) {
        this.colorProvider = colorProvider;
        invalidate();
    }

    /**
     * Clearing colorProvider makes the new colors visible; otherwise an external colorizer would
     * keep taking precedence.
     */
    void setIndicatorColors(int... colors) {
        colorProvider = null;
        defaultColorProvider.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        colorProvider = null;
        defaultColorProvider.setDividerColors(colors);
        invalidate();
    }

    /**
     * settledPosition moves only when the offset is exactly 0, which marks the end of a scroll at
     * one page.
     */
    void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;

        if (positionOffset == 0f && settledPosition != selectedPosition) {
            settledPosition = selectedPosition;
        }

        invalidate();
    }

    /*
     * Return value of `indicatorAlwaysInCenter`.
     */
    boolean isIndicatorAlwaysInCenter() {
        return indicatorAlwaysInCenter;
    }

    /**
     * Return the color provider set from outside, or the default one built from the xml attributes.
     */
    SmartTabLayout.TabColorizer getColorProvider() {
        return colorProvider == null ? defaultColorProvider : colorProvider;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawDecorationAfterTab decides whether decorations are painted here, under the child
        // tabs, or in dispatchDraw, over them.
        if (!drawDecorationAfterTab) {
            drawDecorations(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so decorations drawn after this call cover the tabs.
        super.dispatchDraw(canvas);
        if (drawDecorationAfterTab) {
            drawDecorations(canvas);
        }
    }

    private void drawDecorations(Canvas canvas) {
        final int height = getHeight();
        final int width = getWidth();
        final int tabCount = getChildCount();

        SmartTabLayout.TabColorizer colorProvider = getColorProvider();

        final boolean rtlMode = ViewUtils.isRtl(this);

        // When the indicator is in front, the lines are drawn first so the indicator paints over
        // them; otherwise the lines are drawn after it and cover it. Dividers are always drawn
        // last.
        if (indicatorInFront) {
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, width, height);
        }

        // Indicator of the current selection, moving towards the next tab while scrolling
        if (tabCount > 0) {
            int left;
            int right;

            // selectedPosition must be a valid child index here, or getChildAt returns no view for
            // the ViewUtils calls.
            View selectedTitle = getChildAt(selectedPosition);
            int selectedLeft = ViewUtils.getLeft(selectedTitle, indicatorWithoutPadding);
            int selectedRight = ViewUtils.getRight(selectedTitle, indicatorWithoutPadding);

            // In right-to-left layout, left and right are swapped, so the interpolation below
            // moves from the selected tab's right edge toward the next tab's right edge.
            if (rtlMode) {
                left = selectedRight;
                right = selectedLeft;
            } else {
                left = selectedLeft;
                right = selectedRight;
            }

            int color = colorProvider.getIndicatorColor(selectedPosition);
            float thickness = indicatorThickness;
            // The last tab has no next tab, so the indicator there keeps its own bounds, color and
            // full thickness.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = colorProvider.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // nextColor is weighted by the offset, so at 0.25 the color is one quarter
                    // next and three quarters current.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // The interpolator gives separate fractions for each edge, so the edges can move
                // at different speeds and the indicator can stretch while it moves.
                float offsetLeft = interpolator.interpolateIn(positionOffset);
                float offsetRight = interpolator.interpolateOut(positionOffset);
                float scale = interpolator.getScale(positionOffset);

                View nextTitle = getChildAt(selectedPosition + 1);
                int nextLeft = ViewUtils.getLeft(nextTitle, indicatorWithoutPadding);
                int nextRight = ViewUtils.getRight(nextTitle, indicatorWithoutPadding);
                if (rtlMode) {
                    left = (int) ((nextRight * offsetLeft) + ((1.0f - offsetLeft) * left));
                    right = (int) ((nextLeft * offsetRight) + ((1.0f - offsetRight) * right));
                } else {
                    // Example: the current tab spans 0..100 and the next spans 100..220; with
                    // offsetLeft 0.5 and offsetRight 0.25, left = 100*0.5 + 0.5*0 = 50 and right =
                    // 220*0.25 + 0.75*100 = 130.
                    left = (int) ((nextLeft * offsetLeft) + ((1.0f - offsetLeft) * left));
                    right = (int) ((nextRight * offsetRight) + ((1.0f - offsetRight) * right));
                }

                thickness *= scale;
            }

            drawIndicator(canvas, left, right, height, thickness, color);
        }

        if (!indicatorInFront) {
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, getWidth(), height);
        }
        drawDividers(canvas, height, tabCount);
    }

    private void drawDividers(Canvas canvas, int height, int tabCount) {
        if (dividerThickness <= 0) {
            return;
        }

        // Vertical separators between the titles
        int separatorHeight = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
        final int dividerTop = (height - separatorHeight) / 2;
        final int dividerBottom = dividerTop + separatorHeight;
        SmartTabLayout.TabColorizer colorProvider = getColorProvider();
        boolean rtlMode = ViewUtils.isRtl(this);
        // Only tabCount - 1 dividers are drawn, so there is none after the last tab.
        for (int i = 0; i < tabCount - 1; i++) {
            View child = getChildAt(i);
            int start = ViewUtils.getStart(child);
            int width = ViewUtils.getWidth(child);
            // The divider sits at the child's start plus its width in layout direction, which puts
            // it on the trailing side of the tab.
            int position = rtlMode
                    ? start - width
                    : start + width;

            dividerPaint.setColor(colorProvider.getDividerColor(i));
            canvas.drawLine(position, dividerTop, position, dividerBottom, dividerPaint);
        }
    }

    private void drawIndicator(Canvas canvas, int left, int right, int height, float thickness, int color) {
        // A zero width or a non-positive nominal thickness hides the indicator even though the
        // caller computed bounds.
        if (indicatorThickness <= 0 || indicatorWidth == 0) {
            return;
        }

        float indicatorTop;
        float indicatorBottom;
        switch (indicatorGravity) {
            case 1: // top
                indicatorTop = indicatorThickness / 2f - thickness / 2f;
                indicatorBottom = indicatorThickness / 2f + thickness / 2f;
                break;
            case 2: // center
                indicatorTop = height / 2f - thickness / 2f;
                indicatorBottom = height / 2f + thickness / 2f;
                break;
            default: // bottom
                // Example for bottom gravity: with a height of 48, an indicatorThickness of 8 and
                // a scaled thickness of 4, the top is 48 - 4 - 2 = 42 and the bottom is 46,
                // centered 4 pixels above the bottom edge.
                indicatorTop = height - indicatorThickness / 2f - thickness / 2f;
                indicatorBottom = height - indicatorThickness / 2f + thickness / 2f;
                break;
        }
        indicatorPaint.setColor(color);

        if (indicatorWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            indicatorRect.set(left, indicatorTop, right, indicatorBottom);
        } else {
            // This trims the same amount from both sides to center a fixed width; a tab from 0 to
            // 100 with indicatorWidth 40 trims 30 and draws 30..70.
            float adjustedWidth = (Math.abs(left - right) - indicatorWidth) / 2f;
            indicatorRect.set(left + adjustedWidth, indicatorTop, right - adjustedWidth, indicatorBottom);
        }

        // A corner radius of 0 uses a plain rectangle instead of a round one.
        if (indicatorCornerRadius > 0) {
            canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
        } else {
            canvas.drawRect(indicatorRect, indicatorPaint);
        }
    }

    private void drawOverline(Canvas canvas, int left, int right) {
        if (overlineThickness <= 0) {
            return;
        }

        linePaint.setColor(overlineColor);
        // The overline is drawn from the top edge downward by its thickness.
        canvas.drawRect(left, 0, right, overlineThickness, linePaint);
    }

    private void drawUnderline(Canvas canvas, int left, int right, int height) {
        if (underlineThickness <= 0) {
            return;
        }

        linePaint.setColor(underlineColor);
        // The underline fills the bottom underlineThickness pixels of the view.
        canvas.drawRect(left, height - underlineThickness, right, height, linePaint);
    }

    /**
     * Default colorizer that cycles through its arrays by position; the arrays must be non-empty,
     * because the modulo below throws ArithmeticException for an empty one.
     */
    private static class ColorPalette implements SmartTabLayout.TabColorizer {

        private int[] indicatorColors;
        private int[] dividerColors;

        // Indicator color for the given position
        @Override
        public final int getIndicatorColor(int position) {
            // With three colors, position 5 uses index 5 % 3 = 2, so colors repeat across many
            // tabs.
            return indicatorColors[position % indicatorColors.length];
        }

        // Divider color for the given position
        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
