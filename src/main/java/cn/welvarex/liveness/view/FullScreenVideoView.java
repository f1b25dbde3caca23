/*
 * A VideoView that stretches to the exact size its parent offers rather than fitting the video's
 * aspect ratio.
 */
package cn.welvarex.liveness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context) {
        super(context);
    }

    //忽略视频宽高比，铺满父布局给定的尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize with a preferred size of 0 returns the spec size for EXACTLY and AT_MOST
        // and 0 for UNSPECIFIED. This replaces the aspect-fit size that super just set, while
        // super still runs its own measuring.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }
}
