/*
 * A ViewPager with a fixed page-change duration and a switch that turns off swiping. At
 * construction, reflection replaces the pager's internal Scroller with a DurationScroller. After
 * that, every animated page change uses that scroller's own duration and its ease-out curve.
 * canScroll gates both touch handling and the scroll-direction queries.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * desc   :切换时长可控，是否可滑动可控
 *
 */

public class VelocityViewPager extends ViewPager {

    private Field scrollerField = null;
    /**
     * This is created before the reflective lookup, so setDuration still works even when the
     * replacement fails; in that case it has no effect on paging.
     */
    private VelocityViewPager.DurationScroller scroller = null;

    private boolean canScroll = true;

    public VelocityViewPager(@NonNull Context context) {
        super(context);
        replaceScroller();
    }

    public VelocityViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    // 通过反射替换ViewPager内部的Scroller，以控制切换时长
    private void replaceScroller() {
        try {
            scroller = new VelocityViewPager.DurationScroller(getContext());
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While scrolling is off, the pager does not handle or intercept touches, so the events
        // stay with its children.
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    public void setDuration(int duration) {
        scroller.setDuration(duration);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return canScroll && super.canScrollVertically(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return canScroll && super.canScrollHorizontally(direction);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * This ignores any duration a caller passes and always uses its own value, which starts at
     * 5000 ms.
     */
    public static class DurationScroller extends Scroller {

        private int duration = 5000;


        public DurationScroller(Context context) {
            super(context,interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }



        /**
         * This is a quintic ease-out, (t - 1)^5 + 1. Input 0 gives 0, 0.5 gives 0.96875 and 1
         * gives 1, so most of the movement happens early.
         */
        private static final Interpolator interpolator = input -> {
            float t = input - 1.0f;
            return t * t * t * t * t + 1.0f;
        };
    }
}
