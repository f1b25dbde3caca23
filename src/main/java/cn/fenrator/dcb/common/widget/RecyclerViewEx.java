/*
 * Adds no behaviour to RecyclerView: its three constructors only pass their arguments on to the
 * matching superclass constructors.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView base of FixHeightRecyclerView.
 */
public class RecyclerViewEx extends RecyclerView
{
    public RecyclerViewEx(Context context)
    {
        super(context);
    }

    /**
     * Layout inflation from XML uses this two-argument form.
     */
    public RecyclerViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
