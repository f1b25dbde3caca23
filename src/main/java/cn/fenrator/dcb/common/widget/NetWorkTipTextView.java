package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tip a screen shows while the network is unavailable.
 */
public class NetWorkTipTextView extends TextView {

    public NetWorkTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
