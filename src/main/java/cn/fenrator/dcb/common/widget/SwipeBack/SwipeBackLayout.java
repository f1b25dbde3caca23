package cn.fenrator.dcb.common.widget.SwipeBack;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container a SwipeBackFragment puts its view in. The gesture can be switched off; hiding the
 * fragment scrolls the content back into place.
 */
public class SwipeBackLayout extends FrameLayout {
    private boolean enableGesture = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void onFragmentHidden() {
        scrollTo(0, 0);
    }
}
