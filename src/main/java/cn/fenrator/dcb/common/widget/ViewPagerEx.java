/*
 * Adds nothing to ViewPager yet: both constructors pass straight to it, and the two-argument one
 * is the form that layout inflation uses when the view is declared in XML.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager base of FixHeightViewPager.
 */
public class ViewPagerEx extends ViewPager
{
    public ViewPagerEx(@NonNull Context context)
    {
        super(context);
    }

    public ViewPagerEx(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }
}
