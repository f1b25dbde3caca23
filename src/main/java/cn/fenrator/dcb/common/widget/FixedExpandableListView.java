/*
 * An ExpandableListViewEx that always measures to the full height of its expanded content rather
 * than the height its parent offers.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FixedExpandableListView extends ExpandableListViewEx
{
    public FixedExpandableListView(Context context)
    {
        super(context);
    }

    public FixedExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FixedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // The largest size a MeasureSpec holds, as AT_MOST, lets the list grow to fit every
        // visible row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
