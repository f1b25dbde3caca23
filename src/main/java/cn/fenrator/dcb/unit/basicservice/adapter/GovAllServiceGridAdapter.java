/*
 * Binds service categories as rows, each showing the category name and a nested grid filled by a
 * StatusIconAdapter built from that category's item list. Every row uses
 * item_gov_all_service_grid.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.vo.CategoryDetail;
import cn.fenrator.dcb.common.vo.StatusIconBean;
import cn.fenrator.dcb.common.widget.FixedHeightGridView;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class GovAllServiceGridAdapter extends BaseAdapter<CategoryDetail> {
    public GovAllServiceGridAdapter(Context context) {
        super(context);
    }

    public GovAllServiceGridAdapter(List<CategoryDetail> items, Context context) {
        super(items, context);
    }

    @Override
    public void onBindView(CategoryDetail item, BaseViewHolder holder, int position) {
        RecyclingImageView icon = (RecyclingImageView) holder.getView(R.id.item_icon);
        TextView name = (TextView) holder.getView(R.id.item_name);
        FixedHeightGridView gridView = (FixedHeightGridView) holder.getView(R.id.item_grid_view);
        name.setText(item.getName());
        List<StatusIconBean> itemBeans = item.getItems();
        // A new adapter is created on each bind, so a recycled row's grid shows only the current
        // category's items.
        StatusIconAdapter adapter = new StatusIconAdapter(itemBeans, getContext());
        gridView.setAdapter(adapter);
    }


    @Override
    public int getLayoutID(int position) {
        return R.layout.item_gov_all_service_grid;
    }


    @Override
    public boolean clickable() {
        // With this false, BaseAdapter attaches no row listener for this list.
        return false;
    }
}
