/*
 * Gives a view 8dp rounded corners by clipping it to a rounded outline and setting a stroked
 * rounded background.
 */
package cn.fenrator.dcb.common.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import cn.fenrator.dcb.common.R;

public class RoundCornerUtils {

    public static void applyRoundCorner(final View v){
        ViewOutlineProvider baseViewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Computed on each outline request, so the rectangle follows the view's current
                // size.
                outline.setRoundRect(0, 0, view.getWidth() + 0, view.getHeight(), rxgalleryfinal.utils.DisplayUtils.dip2px(v.getContext(), 8.0f));
            }
        };
        rxgalleryfinal.utils.DisplayUtils.dip2px(v.getContext(), 0.5f);
        v.setOutlineProvider(baseViewOutlineProvider);
        // Without clipping, the outline would shape only shadows, not the drawn content.
        v.setClipToOutline(true);
        v.setBackgroundResource(R.drawable.shape_round8_stroke_gray);
    }
}
