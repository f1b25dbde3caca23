/*
 * Adds no behaviour to ExpandableListView; its three constructors pass their arguments straight to
 * the superclass, so it can be built in code or inflated from XML with an optional style
 * attribute.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView base of FixedExpandableListView.
 */
public class ExpandableListViewEx extends ExpandableListView
{
    public ExpandableListViewEx(Context context)
    {
        super(context);
    }

    public ExpandableListViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExpandableListViewEx(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
