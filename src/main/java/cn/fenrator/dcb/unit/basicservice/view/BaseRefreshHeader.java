/*
 * A pull-to-refresh header for the SmartRefresh layout that shows an image and a status line, and
 * changes the status text as the layout reports state changes. Each constructor first reads the
 * tip text from stored values through loadTipText, then builds the child views through initView,
 * so headerImage and stateText exist before any callback or loadRefreshImage call. The image loads
 * only when loadRefreshImage is called, with a bundled drawable shown while it loads or if it
 * fails.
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
import cn.fenrator.dcb.common.vo.CityBean;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.fresco.ImageOptions;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSONObject;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public final class BaseRefreshHeader extends RelativeLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    private RecyclingImageView headerImage;
    private TextView stateText;
    /**
     * Default tip shown while refreshing; loadTipText keeps it only when there is no stored tip
     * and the stored district does not parse to an object.
     */
    private String tipText = "百万河南人都在用的APP···";

    //初始化刷新提示语变量值
    public void loadTipText() {
        // The stored district JSON is parsed only to take its name; a null result leaves the tip
        // unchanged in the branch below.
        CityBean.DistrictsBean entity = JSONObject.parseObject($SP.$("districtCode").getValue(), CityBean.DistrictsBean.class);
        String tip = $SP.$("refreshTip").getValue();
        // A stored tip wins over the district greeting, and each "|" in it becomes a line break,
        // so "A|B" shows as two lines. With no stored tip and a district named "X", the tip
        // becomes "X欢迎您".
        if (tip.isEmpty()) {
            if (entity != null) {
                tipText = entity.getName() + "欢迎您";
            }
        } else {
            tipText = tip.replace("|", "\n");
        }
    }

    public BaseRefreshHeader(Context context) {
        super(context);
        loadTipText();
        initView(context, null, 0);
    }

    public BaseRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTipText();
        initView(context, attrs, 0);
    }

    public BaseRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTipText();
        initView(context, attrs, defStyleAttr);
    }

    private ImageOptions imageOptions;

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // The layout is inflated without a parent, so the params on its own root are dropped and
        // the full-width, wrap-height, centered params below are used instead.
        View v = View.inflate(context, R.layout.view_refresh_head, null);
        ImageOptions.Builder imageBuilder = new ImageOptions.Builder();
        // The same drawable is set for failure and for loading, so the header shows it whenever
        // the stored picture is not available.
        imageBuilder.showImageOnFail(R.drawable.ic_refresh_head);
        imageBuilder.showImageOnLoading(R.drawable.ic_refresh_head);
        imageOptions = imageBuilder.build();
        headerImage = v.findViewById(R.id.refreshImage);
        stateText = v.findViewById(R.id.refreshState);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(v, params);
    }

    //加载刷新头图片
    public void loadRefreshImage() {
        String path = $SP.$("refreshPic").getValue();
        $Image.$(headerImage, path, imageOptions);
        // Fit-center scaling is set after the load request, so the whole picture fits inside the
        // image view.
        headerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }


    @Override
    public void a(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void b_(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void a(float percent, int offset, int offsetMax) {
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.api.RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public void b(com.scwang.smartrefresh.layout.api.RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public int onFinish(com.scwang.smartrefresh.layout.api.RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.api.RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the pulled content instead of staying
        // fixed behind it.
        return com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate;
    }


    @Override
    public void onStateChanged(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, com.scwang.smartrefresh.layout.constant.RefreshState oldState,
            com.scwang.smartrefresh.layout.constant.RefreshState newState) {
        // Only these four states set the text; any other state leaves the last text in place.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                stateText.setText("下拉开始刷新");
                break;
            case Refreshing:
                // The tip from loadTipText appears only while the refresh itself is running.
                stateText.setText(tipText);
                break;
            case ReleaseToRefresh:
                stateText.setText("释放立即刷新");
                break;
        }
    }
}
