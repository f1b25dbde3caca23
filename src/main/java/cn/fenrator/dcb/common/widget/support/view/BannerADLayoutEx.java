/*
 * Shows a circular ad pager with one indicator and moves it forward every 4000 ms through a
 * Runnable posted on this view. updateAd treats the adapter's data as holding each ad twice and
 * hides the view when there are none. With more than one ad, it also jumps to a far-out item and
 * binds the indicator. The Runnable is posted on attach, moves one page when canScroll is set and
 * an adapter exists, and then posts itself again. Detach removes it from the queue.
 */
package cn.fenrator.dcb.common.widget.support.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.adpater.BaseCirclePagerAdapter;
import cn.fenrator.dcb.unit.basicservice.view.VelocityViewPager;

public class BannerADLayoutEx extends LinearLayout {
    public LinearLayout rootView;
    private VelocityViewPager viewPager;
    private BannerIndicatorViewEx indicatorView;
    @Nullable
    private int startOffset = 0;
    private BaseCirclePagerAdapter adapter;
    /**
     * Read by scrollRunnable on every run; both updateAd and setmIsScroll overwrite it.
     */
    private boolean canScroll = true;
    /**
     * Built once on the first attach and reused after later re-attaches.
     */
    Runnable scrollRunnable;


    public BannerADLayoutEx(Context context) {
        super(context);
        initViews();
    }

    public BannerADLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root returns this view itself, so rootView refers to this
        // layout and the cast succeeds.
        rootView = (LinearLayout) inflate(getContext(), R.layout.view_banner_ad_layoutex, this);
        viewPager = (VelocityViewPager) rootView.findViewById(R.id.ad_image_viewpager);
        viewPager.setDuration(4000);// 设置viewpager滑动时间
        indicatorView = (BannerIndicatorViewEx) rootView.findViewById(R.id.ad_indicator_layout);
        setVisibility(View.GONE);
    }

    public BannerIndicatorViewEx getmIndicatorView() {
        return indicatorView;
    }

    /**
     * Only swaps the reference: the new view is not added to the layout, but later indicator calls
     * and updateAd act on it.
     */
    public void setmIndicatorView(BannerIndicatorViewEx indicatorView) {
        this.indicatorView = indicatorView;
    }

    /**
     * 设置是否滚动
     *
     * @param isScroll
     */
    public void setmIsScroll(boolean isScroll) {
        // updateAd sets canScroll again from the data size, so this value holds only until the
        // next update; it does not change whether the pager can be swiped by hand.
        this.canScroll = isScroll;
    }

    public void setBackgroundTransparent(){
        // Looks up the same pager that viewPager holds and gives it a transparent background.
        View transView = rootView.findViewById(R.id.ad_image_viewpager);
        transView.setBackgroundResource(R.color.transparent);
    }

    public void setIndicatorGravity(int gravity) {
        indicatorView.setGravity(gravity);
    }

    /**
     * 设置轮播点的margins距离
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setIndicatorMargins(int left, int top, int right, int bottom) {
        if (indicatorView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) indicatorView.getLayoutParams()).setMargins(left, top, right, bottom);
            indicatorView.requestLayout();
        }
    }

    /**
     * 获取轮播点的布局 params
     *
     * @return
     */
    public LayoutParams getIndicatorLayoutParams() {
        // Throws ClassCastException unless the indicator's params are LinearLayout params.
        return (LayoutParams) indicatorView.getLayoutParams();
    }

    /**
     * 设置轮播点的布局 params
     *
     * @param params
     */
    public void setIndicatorLayoutParams(LayoutParams params) {
        indicatorView.setLayoutParams(params);
        requestLayout();
    }

    /**
     * 动态修改轮播点的图标
     *
     * @param focus focused indicator will show this drawable
     * @param blur  blur indicator will show this drawable
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setIndicatorDrawable(int focus, int blur) {
        indicatorView.setIndicatorDrawable(focus, blur);
    }

    /**
     * 刷新广告列表
     *
     * @param pagerAdapter  BaseAdapter Instance.
     * @param isLoop        is round scroll
     */
    public void updateAd(final BaseCirclePagerAdapter pagerAdapter, boolean isLoop) {
        this.adapter = pagerAdapter;
        // Half the entries, since the data holds each ad twice; e.g. 6 entries give 3 ads, while a
        // single entry gives 0, which hides the view.
        int dataSize = adapter.getData().size() / 2;
        canScroll = dataSize > 1;

        // Hidden for a single ad, shown again when there are several.
        if (dataSize <= 1) {
            indicatorView.setVisibility(GONE);
            canScroll = false;
        } else {
            indicatorView.setVisibility(VISIBLE);
        }

        // Clears old dots before the indicator is bound again.
        indicatorView.removeAllViews();

        if (dataSize == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            viewPager.setAdapter(adapter);
            viewPager.setCanScroll(canScroll);
            adapter.notifyDataSetChanged();
            int currentPosition = 0;
            if (isLoop) {
                currentPosition +=  startOffset;
            }

            if(dataSize > 1) {
                // Jumps far into the adapter's range, to a multiple of the entry count plus the
                // offset; e.g. 3 ads give item 30000. With one ad the pager keeps its default
                // item.
                viewPager.setCurrentItem(currentPosition + dataSize * 2 * 5000, false);
            }

            if (canScroll) {
                // The indicator is given the offset alone, not the pager item it was moved to.
                indicatorView.setViewPager(viewPager, currentPosition, true);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(scrollRunnable == null){
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    if (canScroll && adapter != null) {
                        int currentPosition = viewPager.getCurrentItem();
                        // On the last item it wraps to item 1, not 0.
                        viewPager.setCurrentItem(currentPosition >= adapter.getCount() - 1 ? 1 : currentPosition + 1, true);
                    }
                    // Reposts while attached, so scrolling starts once ads arrive or canScroll
                    // becomes true.
                    postDelayed(scrollRunnable, 4000);
                }
            };
        }
        // Each attach posts one run, and detach removes pending runs, so re-attaching does not
        // start a second chain.
        postDelayed(scrollRunnable,4000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            // Stops the repost chain, so no page moves happen while detached.
            removeCallbacks(scrollRunnable);
        }
    }
}
