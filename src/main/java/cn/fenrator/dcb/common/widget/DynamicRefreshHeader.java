/*
 * Pull-to-refresh header that builds its view lazily and switches between idle, ready-to-release
 * and refreshing displays. getHeaderView inflates the layout once and caches the status text,
 * arrow and loading image. The three state setters use those cached views, so getHeaderView must
 * be called before any of them.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;

public class DynamicRefreshHeader extends RefreshViewHolder {
    private ImageView arrowImage;
    private ImageView loadingImage;
    private TextView statusText;
    private AnimationDrawable loadingAnimation;

    // 正在加载中
    private String refreshingText = "正在加载中...";

    // loading停止
    private String idleText = "下拉开始刷新";

    // pull停止
    private String readyText = "释放立即刷新";

    /**
     * loadMoreEnabled goes to the base class, which builds a footer only when it is true.
     */
    public DynamicRefreshHeader(Context context, boolean loadMoreEnabled) {
        super(context, loadMoreEnabled);
    }

    public View getHeaderView() {
        if (headerView == null) {
            headerView = View.inflate(context, R.layout.view_dynamic_refresh_header, null);
            headerView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            if (headerBgResId != -1) {
                headerView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
            if (headerBgResIdSecondary != -1) {
                headerView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
            statusText = (TextView) headerView.findViewById(R.id.tv_normal_refresh_header_status);
            arrowImage = (ImageView) headerView.findViewById(R.id.iv_normal_refresh_header_arrow);
            loadingImage = (ImageView) headerView.findViewById(R.id.iv_normal_refresh_header_chrysanthemum);
            // The layout's loading image must carry an AnimationDrawable, or this cast fails.
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            // A fresh header starts with the idle text.
            statusText.setText(idleText);
        }
        return headerView;
    }

    public void onRefreshEnd() {
    }

    public void onPullProgress(float fraction, int pullDistance) {
    }

    /**
     * 设置下拉刷新的状态
     */
    public void setIdleState() {
        // Idle and ready differ only in their text: the arrow shows, and the loading animation is
        // stopped and hidden.
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(idleText);
        loadingImage.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();
        arrowImage.setVisibility(View.VISIBLE);
    }

    /**
     * 设置释放刷新的状态
     */
    public void setReadyState() {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(readyText);
        loadingImage.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();
        arrowImage.setVisibility(View.VISIBLE);
    }

    /**
     * 设置正在刷新的状态
     */
    public void setRefreshingState() {
        // Any running arrow animation is cleared before the arrow is hidden; then the loading
        // image is shown and its animation started.
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(refreshingText);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
        loadingImage.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }
}
