/*
 * A ViewPagerEx whose height equals its tallest child's height, whose page-change animation time
 * can be set, and whose scrolling can be switched off. The constructors put a
 * VelocityViewPager.DurationScroller into ViewPager's private mScroller by reflection, and
 * setDuration then reaches ViewPager's scrolling through that object. While scrollEnabled is
 * false, touch handling, touch interception and both canScroll checks return false, so the pager
 * neither swipes nor reports scrollability to parents.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.fenrator.dcb.unit.basicservice.view.VelocityViewPager;

import java.lang.reflect.Field;

public class FixHeightViewPager extends ViewPagerEx
{
    private Field                                 scrollerField    = null;
    private VelocityViewPager.DurationScroller    velocityScroller = null;
    private boolean                               scrollEnabled    = true;

    public FixHeightViewPager(@NonNull Context context)
    {
        super(context);
        initScroller();
    }

    public FixHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initScroller();
    }

    private void initScroller()
    {
        try
        {
            // Swap ViewPager's own scroller so the scroll duration can be changed
            velocityScroller = new VelocityViewPager.DurationScroller(getContext());
            // Reflection on the private field name; if the field is missing or inaccessible, the
            // stack trace is printed and the pager keeps its own scroller.
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, velocityScroller);
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (scrollEnabled)
        {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (scrollEnabled)
        {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = 0;
        // Each child is measured with an unspecified height and the largest result is kept;
        // children of 200 and 350 pixels give 350, and no children give 0.
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }
        // EXACTLY forces the pager to the measured tallest child, whatever height the parent
        // offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDuration(int duration)
    {
        // Needs the scroller created in initScroller, so it is usable once either constructor has
        // run.
        velocityScroller.setDuration(duration);
    }

    @Override
    public boolean canScrollVertically(int direction)
    {
        if (scrollEnabled)
        {
            return super.canScrollVertically(direction);
        }
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction)
    {
        if (scrollEnabled)
        {
            return super.canScrollHorizontally(direction);
        }
        return false;
    }

    /**
     * false turns off swiping and makes canScrollHorizontally and canScrollVertically report
     * false; true restores the ViewPager behaviour.
     */
    public void setCanScroll(boolean b)
    {
        scrollEnabled = b;
    }
}
