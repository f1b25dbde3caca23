// Stand-in for UltraViewPager (not served): a support ViewPager that draws a dot indicator built through getIndicator().
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Extends the support ViewPager directly, whereas the library's UltraViewPager is a RelativeLayout
 * wrapping an inner pager.
 */
public class UltraViewPager extends ViewPager {

    public enum Orientation {HORIZONTAL, VERTICAL}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Indicator indicator;
    private boolean showIndicator;

    public class Indicator {
        private Orientation orientation = Orientation.HORIZONTAL;
        private int focusColor;
        private int normalColor;
        private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        private int radius;

        public Indicator setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Indicator setFocusColor(int color) {
            this.focusColor = color;
            return this;
        }

        public Indicator setNormalColor(int color) {
            this.normalColor = color;
            return this;
        }

        public Indicator setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Indicator setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public void build() {
            showIndicator = radius > 0;
            invalidate();
        }
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void initIndicator() {
        indicator = new Indicator();
    }

    public Indicator getIndicator() {
        return indicator;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (!showIndicator || count < 2) {
            return;
        }
        int radius = indicator.radius;
        int step = radius * 3;
        boolean horizontal = indicator.orientation == Orientation.HORIZONTAL;
        float x = getScrollX() + (horizontal ? (getWidth() - step * (count - 1)) / 2f : getWidth() - radius * 2);
        // Only Gravity.TOP is read; any other value puts the dots at the bottom. Horizontal dots
        // are always centred, unlike the library, which also places them by the horizontal
        // gravity.
        float y = (indicator.gravity & Gravity.TOP) == Gravity.TOP ? radius * 2 : getHeight() - radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == getCurrentItem() ? indicator.focusColor : indicator.normalColor);
            canvas.drawCircle(horizontal ? x + i * step : x, horizontal ? y : y - (count - 1 - i) * step, radius, paint);
        }
    }
}
