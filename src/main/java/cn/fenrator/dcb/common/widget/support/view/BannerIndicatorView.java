/*
 * Keeps one ImageView dot per page of a pager's data and marks the dot of the selected page.
 * setViewPager builds the dots from getPageCount, registers this view as the pager's page listener
 * and selects the starting position; later page changes come back through onPageSelected. Both
 * paths, and setIndicatorDrawable, end in select, which maps a pager position onto a dot index.
 */
package cn.fenrator.dcb.common.widget.support.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.adpater.BasePagerAdapter;

/**
 * Row of dots under a banner, one per ad; the dot of the shown page gets the focus drawable.
 * Pager positions are taken modulo the number of ads, so a looping pager works too.
 */
public class BannerIndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private int focusDrawable = R.drawable.shape_indicator_white;
    private int blurDrawable = R.drawable.shape_indicator_gray;
    /**
     * Kept so a later setViewPager can unregister from the previous pager, leaving one pager
     * driving the dots at a time.
     */
    private ViewPager viewPager;
    private int count;
    /**
     * Last dot index marked, reused when the drawables change.
     */
    private int current;

    public BannerIndicatorView(Context context) {
        super(context);
    }

    public BannerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorDrawable(int focus, int blur) {
        focusDrawable = focus;
        blurDrawable = blur;
        select(current);
    }

    public void setViewPager(ViewPager pager, int position, boolean isLoop) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        count = getPageCount(pager.getAdapter());
        removeAllViews();
        // 3dp on each side converted to pixels; at density 2.0 this is 6px.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(new ImageView(getContext()), params);
        }
        pager.addOnPageChangeListener(this);
        select(position);
    }

    /**
     * The adapter must be a BasePagerAdapter or the cast throws; subclasses override this to count
     * dots differently.
     */
    protected int getPageCount(PagerAdapter adapter) {
        return ((BasePagerAdapter) adapter).getData().size();
    }

    private void select(int position) {
        // With no dots there is nothing to mark, and current keeps its old value.
        if (count == 0) {
            return;
        }
        // E.g. with count 4, pager position 9 marks dot 1.
        current = position % count;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == current ? focusDrawable : blurDrawable);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
