/*
 * A ListViewEx that measures to the full height of all its rows and handles item clicks itself, by
 * calling the item click listener and announcing the click for accessibility.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class FixedHeightListView extends ListViewEx
{
    public FixedHeightListView(Context context)
    {
        super(context);
    }

    public FixedHeightListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FixedHeightListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // AT_MOST with the largest size a MeasureSpec holds lets the list take the height of all
        // its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

    @Override
    public boolean performItemClick(View view, int position, long id)
    {
        // The result is true only when an item click listener is set; a null view still reaches
        // the listener but sends no accessibility event.
        boolean handled = false;
        if (getOnItemClickListener() != null)
        {
            handled = true;
            getOnItemClickListener().onItemClick(this, view, position, id);
        }
        if (view != null)
        {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
        return handled;
    }
}
