/*
 * Adds no behaviour to ListView; each constructor forwards its arguments unchanged to the matching
 * superclass constructor, covering both creation in code and XML inflation.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView base of FixedHeightListView.
 */
public class ListViewEx extends ListView
{
    public ListViewEx(Context context)
    {
        super(context);
    }

    public ListViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ListViewEx(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
