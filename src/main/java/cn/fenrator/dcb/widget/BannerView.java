/*
 * Inflates a banner layout into this RelativeLayout and fills its BannerADLayoutEx from a
 * ServiceBean. bindData builds a new HomeBannerAdapterEx over the bean's data list, sets its rad
 * value and hands it to the banner layout. setBannerHeight and setBannerGravity then adjust size
 * and indicator placement.
 */
package cn.fenrator.dcb.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.adapter.HomeBannerAdapterEx;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.common.widget.support.view.BannerADLayoutEx;

public class BannerView extends RelativeLayout {
    /**
     * Assigned only inside bindData, so setBannerGravity needs a prior bindData call.
     */
    public BannerADLayoutEx adBannerLayout;

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_banner,this);
    }

    public void bindData(ServiceBean home){
        // Uses 6 as the default value passed to the adapter's setRad.
        bindData(home,6);
    }

    public void bindData(ServiceBean home,int rad){
        HomeBannerAdapterEx adapter=new HomeBannerAdapterEx(getContext());
        adapter.setRad(rad);
        adapter.setData(home.getDataList());

        adBannerLayout=(BannerADLayoutEx)findViewById(R.id.ad_banner_layout);
        // Custom indicator drawables are set only on API 21 and above.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            adBannerLayout.setIndicatorDrawable(R.drawable.shape_indicator_white, R.drawable.shape_indicator_gray);
        }
        adBannerLayout.updateAd(adapter,false);
    }

    public void setBannerHeight(int height){
        // Adds 20 dp to the requested height before converting to pixels, so 150 gives 170 dp;
        // width always matches the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), height+20)));
    }

    public void setBannerGravity(int gravity){
        adBannerLayout.setIndicatorGravity(gravity);
        adBannerLayout.requestLayout();
    }
}
