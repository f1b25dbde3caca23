/*
 * Binds service detail items by name and styles each row by whether its service is open. Open
 * items get one text color and route to their target URL. Items that are not open get a different
 * text color and route to the fixed serviceNotOpen address, carrying the item name and
 * opening-status text as parameters. The single constructor takes the list directly.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.GovServiceItemDetailBean;

import java.util.List;

public class GovServiceRecyclerDetailAdapter extends BaseAdapter<GovServiceItemDetailBean> {

    public GovServiceRecyclerDetailAdapter(List<GovServiceItemDetailBean> items, Context context) {
        super(items, context);
    }


    @Override
    public void onBindView(final GovServiceItemDetailBean item, BaseViewHolder holder, int position) {
        TextView name = (TextView) holder.getView(R.id.item_name);
        name.setText(item.getName());
        // Both branches set the text color, the background and the click listener, so a recycled
        // row never keeps the other state's styling or route.
        if (!item.getOpen()) {
            name.setTextColor(Color.parseColor("#CECECE"));
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // appendParam is called twice in order: first title_name with the item name,
                    // then message_tips with the status description.
                    String  url = URLUtils.appendParam("dcb://serviceNotOpen","title_name", item.getName());
                    url = URLUtils.appendParam(url,"message_tips", item.getOpeningStatusDesc());
                    com.rallaria.router.Router.startActivity(GovServiceRecyclerDetailAdapter.this.getContext(),url);
                }
            });
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            name.setTextColor(Color.parseColor("#333333"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.rallaria.router.Router.startActivity(GovServiceRecyclerDetailAdapter.this.getContext(), item.getTargetUrl());
                }
            });
        }


    }


    @Override
    public int getLayoutID(int position) {
        return R.layout.item_gov_service;
    }


    @Override
    public boolean clickable() {
        // Rows get their listener in onBindView instead.
        return false;
    }
}
