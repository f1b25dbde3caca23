/*
 * Shows a paged ad banner with two dot indicators and moves it forward on a countdown timer.
 * updateAd binds an adapter and hides the whole layout when the data is empty; otherwise it jumps
 * to a far-out start page and binds the indicators. The timer exists only while the view is
 * attached to a window. Each timer runs once: onFinish moves to the next page, and the
 * onPageSelected that follows restarts it, which keeps the rotation going. Manual swipes also go
 * through onPageSelected, so they reset the countdown too.
 */
package cn.fenrator.dcb.common.widget.support.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.adpater.BasePagerAdapter;
import cn.fenrator.dcb.unit.basicservice.view.VelocityViewPager;

public class BannerADLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private View rootView;
    private VelocityViewPager viewPager;
    private BannerIndicatorView indicatorView;
    private BannerIndicatorView includeIndicatorView;
    /**
     * Seconds between automatic page moves; updateAd overwrites it with its millisSeconds
     * argument, which is read as seconds.
     */
    private int intervalSeconds = 3;
    /**
     * Added to the start page in updateAd only when isLoop is true; at its initial 0 it leaves the
     * start page unchanged.
     */
    private int startOffset = 0;
    private BasePagerAdapter adapter;
    @Nullable
    private CountDownTimer autoScrollTimer;
    /**
     * True only when the adapter holds more than one item; the timer checks it before moving a
     * page.
     */
    private boolean canScroll = true;

    public BannerADLayout(Context context) {
        super(context);
        initViews();
    }

    public BannerADLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below find them.
        rootView = inflate(getContext(), R.layout.view_banner_ad_layout, this);
        viewPager = (VelocityViewPager) rootView.findViewById(R.id.ad_image_viewpager);
        viewPager.addOnPageChangeListener(BannerADLayout.this);
        viewPager.setDuration(3000); // 设置viewpager滑动时间
        indicatorView = (BannerIndicatorView) rootView.findViewById(R.id.ad_indicator_layout);
        includeIndicatorView = (BannerIndicatorView) rootView.findViewById(R.id.ad_indicator_layout_include);
        // Stays hidden until updateAd receives a non-empty adapter.
        setVisibility(View.GONE);
    }

    /**
     * 设置 广告轮播图的viewpager背景颜色
     * @param color
     */
    public void setAdViewBackground(int color){
        if (null != viewPager) {
            // The value is passed to setBackgroundResource, so it is used as a resource id, not as
            // a colour value.
            viewPager.setBackgroundResource(color);
        }
    }

    /**
     * 设置轮播点的margins距离
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setMargins(int left, int top, int right, int bottom) {
        // Only the included indicator is changed, and only when its params support margins;
        // otherwise nothing happens.
        if (includeIndicatorView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) includeIndicatorView.getLayoutParams()).setMargins(left, top, right, bottom);
            includeIndicatorView.requestLayout();
        }
    }

    /**
     * 获取轮播点的布局 params
     * @return
     */
    public LayoutParams getIndicatorLayoutParams() {
        // Throws ClassCastException if the included indicator's params are not RelativeLayout
        // params.
        return (LayoutParams) includeIndicatorView.getLayoutParams();
    }

    /**
     * 设置轮播点的布局 params
     * @param params
     */
    public void setIndicatorLayoutParams(LayoutParams params) {
        includeIndicatorView.setLayoutParams(params);
        requestLayout();
    }

    /**
     * 是否 可以用那个包含轮播点的布局
     * @param isInclude
     */
    public void isIncludeIndicatorView(boolean isInclude) {
        // Afterwards exactly one of the two indicators is visible.
        if(includeIndicatorView != null && indicatorView != null) {
            if (isInclude) {
                includeIndicatorView.setVisibility(View.VISIBLE);
                indicatorView.setVisibility(View.GONE);
            } else {
                includeIndicatorView.setVisibility(View.GONE);
                indicatorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 是否显示轮播点
     * @param isShow
     */
    public void isShowIndicatorView(boolean isShow){
        // Sets both indicators alike, so showing them makes both visible even after
        // isIncludeIndicatorView hid one of them.
        indicatorView.setVisibility(isShow? View.VISIBLE : View.GONE);
        includeIndicatorView.setVisibility(isShow? View.VISIBLE : View.GONE);
    }

    /**
     * 动态修改轮播点的图标
     *
     * @param focus focused indicator will show this drawable
     * @param blur  blur indicator will show this drawable
     */
    public void setIndicator(int focus, int blur) {
        indicatorView.setIndicatorDrawable(focus, blur);
        includeIndicatorView.setIndicatorDrawable(focus, blur);
    }

    /**
     * 刷新广告列表
     *
     * @param pagerAdapter  BaseAdapter Instance.
     * @param millisSeconds countdown time in seconds,trigger scroll page for new page to be selected .
     * @param isLoop        is round scroll
     */
    public void updateAd(final BasePagerAdapter pagerAdapter, int millisSeconds, boolean isLoop) {
        // Old dots are cleared before the indicators are bound again, so repeated updates do not
        // stack them.
        indicatorView.removeAllViews();
        includeIndicatorView.removeAllViews();
        this.intervalSeconds = millisSeconds;
        // Only a timer created while attached is rebuilt here; before attach, onAttachedToWindow
        // picks up the new interval.
        if (null != autoScrollTimer) {
            autoScrollTimer.cancel();
            autoScrollTimer = newAutoScrollTimer();
            autoScrollTimer.start();
        }
        this.adapter = pagerAdapter;
        // pagerAdapter must not be null, since its data is read right away.
        canScroll = adapter.getData().size() > 1;
        if (adapter.getData().size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            viewPager.setAdapter(adapter);
            viewPager.setCanScroll(canScroll);
            adapter.notifyDataSetChanged();
            // A multiple of the data size, far from item 0 and from the timer's wrap at
            // adapter.getCount() - 1; e.g. 4 ads give position 1020.
            int currentPosition = adapter.getData().size() * 255;
            if (isLoop) {
                currentPosition = currentPosition + startOffset;
            }
            viewPager.setCurrentItem(currentPosition, false);
            onPageScrollStateChanged(0);
            // With a single ad the indicators are not bound and the pager cannot be swiped.
            if (canScroll) {
                indicatorView.setViewPager(viewPager, currentPosition, true);
                includeIndicatorView.setViewPager(viewPager, currentPosition, true);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != autoScrollTimer) {
            autoScrollTimer.cancel();
        }
        // The timer length comes from intervalSeconds, e.g. 3 gives 3000 ms. A later updateAd
        // rebuilds a running timer with its new interval. Any earlier timer is
        // cancelled first so only one runs.
        autoScrollTimer = newAutoScrollTimer();
        autoScrollTimer.start();
    }

    private CountDownTimer newAutoScrollTimer() {
        // Runs once: onTick does nothing and the timer does not restart itself, because
        // onPageSelected restarts it after each page change.
        return new CountDownTimer(intervalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (canScroll && adapter != null) {
                    int currentPosition = viewPager.getCurrentItem();
                    // Wraps to item 0 when at or past the adapter's last index; otherwise moves
                    // one page forward with animation.
                    viewPager.setCurrentItem(currentPosition >= adapter.getCount() - 1 ? 0 : currentPosition + 1, true);
                }
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != autoScrollTimer) {
            // Nulling the field stops updateAd and onPageSelected from restarting the timer until
            // the next attach.
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    //选中某一item重新开始轮播
    @Override
    public void onPageSelected(int position) {
        // Restarts the countdown on every selection, whether automatic or by swipe, so a full
        // interval passes before the next automatic move.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer.start();
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

}
