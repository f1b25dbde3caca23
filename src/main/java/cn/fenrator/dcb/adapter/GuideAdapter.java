/*
 * Supplies guide pages to a ViewPager that reports an effectively endless count and folds each
 * position back onto the data list, so swiping appears to loop. Views are cached per real data
 * index in the base class's view map. A cached holder is rebound and re-attached; otherwise the
 * item layout is inflated, cached and added.
 */
package cn.fenrator.dcb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.common.adpater.BasePagerAdapter;
import cn.fenrator.dcb.common.adpater.ViewFinder;
import cn.fenrator.dcb.vo.GuideBean;
import cn.fenrator.thirdparty.manager.$Image;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class GuideAdapter extends BasePagerAdapter<GuideBean,GuideAdapter.GuideViewHolder>{
    public GuideAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position, GuideBean guideBean) {
        // Requires a non-empty list, since modulo by zero throws; with 3 guides, position 7 maps
        // to index 1.
        int realPos=position%getData().size();
        GuideViewHolder holder = getViewMap().get(realPos);
        if (holder != null) {
            $Image.$(holder.image,guideBean.getResId());
            // Detaching first keeps addView from failing when the cached view still sits in the
            // container.
            container.removeView(holder.itemView);
            container.addView(holder.itemView);
            return  holder.itemView;
        }
        View itemView=getInflater().inflate(R.layout.activity_guide_item, container, false);
        holder=new GuideViewHolder(itemView);
        getViewMap().put(realPos,holder);
        $Image.$(holder.image,guideBean.getResId());
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public static class GuideViewHolder extends ViewFinder {
        RecyclingImageView image=find(R.id.guide_image);

        public GuideViewHolder(View view) {
            super(view);
        }
    }
}
