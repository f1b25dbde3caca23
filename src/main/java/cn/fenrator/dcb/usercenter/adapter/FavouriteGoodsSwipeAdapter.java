/*
 * Draggable list of favourite goods on the fixed favourite-goods row layout, where convert sets
 * only the goods name into tvName for each item.
 */
package cn.fenrator.dcb.usercenter.adapter;

import cn.fenrator.dcb.usercenter.model.Goods;
import cn.fenrator.useraccount.R;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FavouriteGoodsSwipeAdapter extends BaseItemDraggableAdapter<Goods, BaseViewHolder> {
    public FavouriteGoodsSwipeAdapter(List<Goods> data) {
        super(R.layout.recycle_item_favourite_goods, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        helper.setText(R.id.tvName,item.getName());
    }

}
