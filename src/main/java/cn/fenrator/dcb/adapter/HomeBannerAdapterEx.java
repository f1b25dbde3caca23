/*
 * Supplies banner pages for a circular pager of ServiceBean items. Each position's holder is
 * cached in the base class's view map and rebound whenever it is reused. bindItem loads the bean's
 * image with rounded corners and makes a click open the bean's URL through Router.
 */
package cn.fenrator.dcb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.common.adpater.BaseCirclePagerAdapter;
import cn.fenrator.dcb.common.adpater.ViewFinder;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.thirdparty.manager.$Image;

import com.rallaria.router.Router;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * 轮播适配器
 */

public class HomeBannerAdapterEx extends BaseCirclePagerAdapter<ServiceBean,HomeBannerAdapterEx.BannerViewHolder> {

    //圆角
    private int rad=6;

    public HomeBannerAdapterEx(Context ctx) {
        super(ctx);
    }

    public int getRad() {
        return rad;
    }

    public void setRad(int rad) {
        this.rad = rad;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position, ServiceBean bannerVo) {
        // Keyed by the raw position with no modulo, so each position gets its own cached view.
        BannerViewHolder holder = getViewMap().get(position);
        if (holder != null) {
            bindItem(bannerVo,holder,position);
            // Removed before re-adding so the cached view never has two parents; addView rejects a
            // view that already has one.
            container.removeView(holder.itemView);
            container.addView(holder.itemView);
            return holder.itemView;
        }
        View itemView = getInflater().inflate(R.layout.home_item_bannerex, container, false);
        holder = new BannerViewHolder(itemView);
        getViewMap().put(position, holder);
        bindItem(bannerVo,holder,position);
        container.addView(itemView);
        return itemView;
    }

    private void bindItem(final ServiceBean bannerVo, BannerViewHolder holder, int position) {
        // The radius is stored as rad and passed through DisplayUtils.dip2px with the context on
        // every bind, so a setRad change shows the next time a page is bound.
        $Image.$f(holder.imageView,bannerVo.getImgUrl(), rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(),rad));
        // A fresh listener is set on every bind, so a reused view opens the URL of the bean it now
        // shows, not the one it first displayed.
        holder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Router.startActivity(getContext(), bannerVo.getUrl());
            }
        });
    }


    /**
     * Only imageView is bound by this adapter; the location, weather, week and first-page fields
     * are looked up but left as the layout defines them.
     */
    public static class BannerViewHolder extends ViewFinder {
        RecyclingImageView imageView = find(R.id.imageView);
        RecyclingImageView locImage= find(R.id.locImg);
        LinearLayout firstPageInfo=find(R.id.firstPageInfo);
        TextView areaCn=find(R.id.areaCn);
        TextView areaEn=find(R.id.areaEn);
        RecyclingImageView weatherIcon=find(R.id.ivWeather);
        TextView weatherText=find(R.id.tvWeather);
        TextView weekText=find(R.id.tvWeek);
        TextView locName=find(R.id.locName);

        public BannerViewHolder(View view) {
            super(view);
        }
    }
}
