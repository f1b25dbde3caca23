/*
 * Adds no behaviour to HorizontalScrollView; each constructor forwards its arguments unchanged to
 * the matching superclass constructor, so it works from code or XML, with or without a default
 * style attribute.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView for the scrolling category rows.
 */
public class HorizontalScrollViewEx extends HorizontalScrollView
{
    public HorizontalScrollViewEx(Context context)
    {
        super(context);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
