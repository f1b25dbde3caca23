/*
 * Base class for refresh-layout headers and footers. It stores the context, the owning
 * BGARefreshLayout and the cached views that subclasses and the layout read. getFooterView builds
 * the footer lazily, and only when load-more is enabled. The footer animation methods skip their
 * work while footerAnimation is null, as it is before the footer is built. getHeaderHeight
 * measures whatever header view a subclass has created and returns 0 before then.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.R;

/**
 * 刷新控件"装备"抽离类
 */
public abstract class RefreshViewHolder {
    /**
     * 刷新控件
     */
    protected BGARefreshLayout refreshLayout;
    /**
     * 刷新控件的头部视图
     */
    protected View headerView;
    /**
     * 刷新控件的尾部视图
     */
    protected View footerView;
    /**
     * 全局上下文
     */
    protected Context context;

    /**
     * 打开上拉加载更多的时候，尾部的状态文本控件
     */
    protected TextView footerStatusText;
    /**
     * 尾部菊花控件
     */
    protected ImageView footerLoadingImage;
    /**
     * 尾部的菊花动画
     */
    protected AnimationDrawable footerAnimation;
    /**
     * 打开上拉加载更多的时候，尾部提示文本
     */
    protected String footerText = "加载中...";
    /**
     * 刷新控件头部视图背景资源id
     */
    protected int headerBgResId;
    /**
     * 刷新控件头部视图背景资源id
     */
    protected int headerBgResIdSecondary;

    /**
     * 刷新控件尾部视图背景资源id
     */
    private int footerBgResId;

    /**
     * 刷新控件尾部视图背景资源id
     */
    private int footerBgResIdSecondary;

    /**
     * 尾部视图高度
     */
    private int footerHeight;

    /**
     * 下拉越过刷新控件的距离和刷新控件头部视图高的比值
     */
    private float pullDownY;

    /**
     * 上拉越过刷新控件的距离和刷新控件头部视图高的比值
     */
    private float pullUpY;

    /**
     * 是否支持上拉加载更多
     */
    private boolean loadMoreEnabled;

    /**
     * The load-more flag is fixed here for the lifetime of the holder.
     */
    public RefreshViewHolder(Context context, boolean loadMoreEnabled) {
        this.context = context;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * 获取尾部视图高度
     */
    public int getFooterHeight() {
        return footerHeight;
    }

    /**
     * 获取尾部视图
     */
    public View getFooterView() {
        // With load-more off, no footer is built and callers get null.
        if (!loadMoreEnabled) {
            return null;
        }

        if (footerView == null) {
            footerView = View.inflate(context, R.layout.view_normal_refresh_footer, null);
            footerView.setBackgroundColor(Color.TRANSPARENT);
            // The secondary background id is applied after the first, so it wins when both differ
            // from -1.
            if (footerBgResId != -1) {
                footerView.setBackgroundResource(footerBgResId);
            }

            if (footerBgResIdSecondary != -1) {
                footerView.setBackgroundResource(footerBgResIdSecondary);
            }

            footerStatusText = (TextView) footerView.findViewById(R.id.tv_normal_refresh_footer_status);
            footerLoadingImage = (ImageView) footerView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
            // The footer layout's loading image must hold an AnimationDrawable for this cast to
            // succeed.
            footerAnimation = (AnimationDrawable) footerLoadingImage.getDrawable();
            footerStatusText.setText(footerText);
        }
        return footerView;
    }

    /**
     * 下拉刷新时，下拉刷新的距离占头部刷新控件高度的比值
     */
    public float getPullDownY() {
        return pullDownY;
    }

    /**
     * 上拉加载更多的时候，上拉加载更多的距离占尾部刷新控件高度的比值
     */
    public float getPullUpY() {
        return pullUpY;
    }

    /**
     * 开始执行尾部菊花加载动画
     */
    public void startLoadingAnimation() {
        if (!loadMoreEnabled) {
            return;
        }

        // footerAnimation stays null until getFooterView has inflated the footer, so starting
        // before that does nothing.
        if (footerAnimation != null) {
            footerAnimation.start();
        }
    }

    /**
     * 停止执行尾部菊花加载动画
     */
    public void stopLoadingAnimation() {
        if (!loadMoreEnabled) {
            return;
        }

        // The same guards as in startLoadingAnimation apply: disabled load-more or an uninflated
        // footer makes this do nothing.
        if (footerAnimation != null) {
            footerAnimation.stop();
        }
    }

    /**
     * 是否支持自动上拉加载更多，始终不支持
     */
    public boolean isAutoLoadMore() {
        return false;
    }

    /**
     * 获取头部视图高度
     *
     * @return 获取头部视图高度
     */
    public int getHeaderHeight() {
        if (headerView != null) {
            // A measure spec of 0 means UNSPECIFIED with size 0, so the header is measured at its
            // natural wrap-content height.
            headerView.measure(0, 0);
            return headerView.getMeasuredHeight();
        }
        return 0;
    }

    public void setRefreshLayout(BGARefreshLayout refreshLayout) {
        // Kept in a protected field so subclasses can reach the owning layout.
        this.refreshLayout = refreshLayout;
    }

}
