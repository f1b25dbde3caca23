/*
 * Shows favourite articles in a draggable list. Each row loads the item's icon through $Image and
 * puts the title and getBreif text into the title and source views. A tap on the row opens the
 * item's target URL through Router. The row layout is fixed in the constructor.
 */
package cn.fenrator.dcb.usercenter.adapter;

import android.view.View;

import cn.fenrator.dcb.usercenter.vo.FavourateRespV3;
import cn.fenrator.thirdparty.manager.$Image;
import cn.fenrator.useraccount.R;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class FavouriteNewsSwipeAdapter extends BaseItemDraggableAdapter<FavourateRespV3.DataBean.PageBean.ContentBean, BaseViewHolder> {
    public FavouriteNewsSwipeAdapter(List<FavourateRespV3.DataBean.PageBean.ContentBean> data) {
        super(R.layout.recycle_item_favourite_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FavourateRespV3.DataBean.PageBean.ContentBean item) {
        // The view is cast to RecyclingImageView, so the layout's sdvIcon must be that type or a
        // ClassCastException is thrown.
        $Image.$((RecyclingImageView) helper.getView(R.id.sdvIcon), item.getIcon());
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvSource, item.getBreif());
        // The listener is replaced on every bind, so a reused row opens the URL of the item it
        // currently shows. item is final so the anonymous class can capture it.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { com.rallaria.router.Router.startActivity(mContext, item.getTargetUrl());
            }
        });
    }
}
