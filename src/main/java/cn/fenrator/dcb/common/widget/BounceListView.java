/*
 * Adds no behaviour to ListView; its one constructor just passes the context and XML attributes to
 * the superclass.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for the voice search results.
 */
public class BounceListView extends ListView {

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
