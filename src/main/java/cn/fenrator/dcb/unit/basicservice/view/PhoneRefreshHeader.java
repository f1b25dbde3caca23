/*
 * Pull-to-refresh header for the SmartRefreshLayout library that shows an inflated layout with an
 * image and a status text, centred in this RelativeLayout. Apart from that layout, only
 * onStateChanged changes what is shown, by setting the status text. The other callbacks from the
 * header interface have empty bodies or return fixed values.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;

public final class PhoneRefreshHeader extends RelativeLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    private ImageView icon;
    private TextView stateText;

    public PhoneRefreshHeader(Context context) {
        super(context);
        init(context, null, 0);
    }


    public PhoneRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PhoneRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        // The layout is inflated without a parent and then added with match-parent width,
        // wrap-content height and centred, so these params replace its own root layout params.
        View inflate = View.inflate(context, R.layout.view_phone_refresh_head, null);
        icon = (ImageView) inflate.findViewById(R.id.refreshImage);
        stateText = (TextView) inflate.findViewById(R.id.refreshState);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(inflate, layoutParams);
    }

    @Override
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        // Reports the Translate spinner style to the refresh layout as a fixed value.
        return com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        // The header itself is the view that the refresh layout places.
        return this;
    }

    @Override
    public void a(float percent, int offset, int maxOffset) {

    }

    @Override
    public void a(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void a(com.scwang.smartrefresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {

    }


    @Override
    public void b(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }


    @Override
    public void onStateChanged(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, com.scwang.smartrefresh.layout.constant.RefreshState oldState,
            com.scwang.smartrefresh.layout.constant.RefreshState newState) {
        // None, PullDownToRefresh, Refreshing and ReleaseToRefresh all set the same text, so the
        // text does not change between these states. Any other state leaves the text as it was.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                stateText.setText("一百万人都在用的app");
                break;
            case Refreshing:
                stateText.setText("一百万人都在用的app");
                break;
            case ReleaseToRefresh:
                stateText.setText("一百万人都在用的app");
                break;
            default: break;
        }
    }


    @Override
    public void b_(float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    @Override
    public int onFinish(com.scwang.smartrefresh.layout.api.RefreshLayout layout, boolean success) {
        // The success flag is ignored and 0 is always returned.
        return 0;
    }

    @Override
    public boolean a() {
        return false;
    }

}
