/*
 * Fills each cell of the share grid layout, fixed in the constructor, with a share item's icon
 * resource and name. convert binds one item: the drawable from getResourceId() and the label from
 * getName().
 */
package cn.fenrator.dcb.usercenter.adapter;

import android.content.Context;

import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.usercenter.model.ShareItem;
import cn.fenrator.useraccount.R;

import java.util.List;

public class ShareItemAdapter extends BaseViewHolderAdapter<ShareItem> {

    public ShareItemAdapter(Context context, List<ShareItem> data) {
        super(context, R.layout.gridview_item_share, data);
    }

    @Override
    protected void convert(AdapterViewHolder viewHolder, ShareItem item) {
        // getResourceId() must be a valid drawable resource id for setImageResource.
        viewHolder.setImageResource(R.id.ivShareTypeIcon, item.getResourceId());
        viewHolder.setText(R.id.tvShareTypeName, item.getName());
    }
}
