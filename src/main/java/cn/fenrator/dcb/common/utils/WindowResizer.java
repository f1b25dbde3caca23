/*
 * Hooks the first child of an activity's content frame. A global layout listener forwards every
 * layout pass to possiblyResizeChildOfContent, and the child view and its FrameLayout params are
 * kept in fields. assistActivity keeps no reference, so the instance stays reachable only through
 * the listener.
 */
package cn.fenrator.dcb.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowResizer {
	private View contentView;
	private FrameLayout.LayoutParams contentParams;

	public static void assistActivity(Activity activity) {
		new WindowResizer(activity);
	}

	private WindowResizer(Activity activity) {
		// An exception, such as a content frame with no child, is swallowed so the activity
		// carries on without the listener.
		try {
			contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					possiblyResizeChildOfContent(activity);
				}
			});
			contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
		} catch(Exception ignore) {
		}
	}

	private void possiblyResizeChildOfContent(Activity activity) {
	}

}
