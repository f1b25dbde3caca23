/*
 * Counts dots as half the circle adapter's data size, so each ad gets one dot although it appears
 * twice in the pager.
 */
package cn.fenrator.dcb.common.widget.support.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import cn.fenrator.dcb.common.adpater.BaseCirclePagerAdapter;

/**
 * Indicator for BannerADLayoutEx, whose circle adapter holds every ad twice.
 */
public class BannerIndicatorViewEx extends BannerIndicatorView {

    public BannerIndicatorViewEx(Context context) {
        super(context);
    }

    public BannerIndicatorViewEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getPageCount(PagerAdapter adapter) {
        // E.g. 6 entries give 3 dots, and pager position 4 then maps to dot 1 in select.
        return ((BaseCirclePagerAdapter) adapter).getData().size() / 2;
    }
}
