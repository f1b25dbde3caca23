package cn.fenrator.dcb.usercenter.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Edges of a tab view for TabIndicatorView, aware of right-to-left layout.
 */
class ViewUtils {

    static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    static int getWidth(View view) {
        return view == null ? 0 : view.getWidth();
    }

    /** The view's leading edge: its right in right-to-left layout, else its left. */
    static int getStart(View view) {
        if (view == null) {
            return 0;
        }
        return isRtl(view) ? view.getRight() : view.getLeft();
    }

    static int getLeft(View view, boolean withoutPadding) {
        if (view == null) {
            return 0;
        }
        return withoutPadding ? view.getLeft() + view.getPaddingLeft() : view.getLeft();
    }

    static int getRight(View view, boolean withoutPadding) {
        if (view == null) {
            return 0;
        }
        return withoutPadding ? view.getRight() - view.getPaddingRight() : view.getRight();
    }
}
