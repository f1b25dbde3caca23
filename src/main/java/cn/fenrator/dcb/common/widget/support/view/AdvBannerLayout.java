/*
 * A banner view that adds nothing of its own and only passes both constructors on to
 * BannerADLayoutEx.
 */
package cn.fenrator.dcb.common.widget.support.view;

import android.content.Context;
import android.util.AttributeSet;

public class AdvBannerLayout extends BannerADLayoutEx {
    public AdvBannerLayout(Context context) {
        super(context);
    }

    public AdvBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
