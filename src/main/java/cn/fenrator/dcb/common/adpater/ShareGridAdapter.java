/*
 * Shows each share target in a grid cell from grid_share_item, with an icon taken from a drawable
 * resource id and a name.
 */
package cn.fenrator.dcb.common.adpater;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.model.ShareGridItem;

import java.util.List;

public class ShareGridAdapter extends BaseViewHolderAdapter<ShareGridItem> {
    public ShareGridAdapter(Context context, List<ShareGridItem> items) {
        super(context, R.layout.grid_share_item, items);
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, ShareGridItem item) {
        // Unlike the holder's setters there is no null check, so the layout must contain an
        // ImageView icon and a TextView name.
        ImageView iv = holder.findView(R.id.icon);
        TextView name = holder.findView(R.id.name);
        // Called on the view directly, so a zero id is not filtered out as it is in
        // AdapterViewHolder.setImageResource.
        iv.setImageResource(item.getRID());
        name.setText(item.getName());
    }
}
