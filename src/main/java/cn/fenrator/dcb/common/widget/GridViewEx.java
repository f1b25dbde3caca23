/*
 * Adds no behaviour to GridView; each constructor forwards its arguments unchanged to the matching
 * superclass constructor, covering both creation in code and XML inflation.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView base of FixedHeightGridView.
 */
public class GridViewEx extends GridView
{
    public GridViewEx(Context context)
    {
        super(context);
    }

    public GridViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GridViewEx(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
