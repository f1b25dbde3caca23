/*
 * Lists entries by name in item_group_news rows. Tapping a row passes its Android target URL and
 * the adapter's context to Router.startActivity.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.unit.basicservice.model.GovServiceMoreBean;

import java.util.List;

public class GovServiceMoreListAdapter extends BaseAdapter<GovServiceMoreBean> {
    public GovServiceMoreListAdapter(Context context) {
        super(context);
    }

    public GovServiceMoreListAdapter(List<GovServiceMoreBean> items, Context context) {
        super(items, context);
    }

    @Override
    public void onBindView(final GovServiceMoreBean item, BaseViewHolder holder, final int position) {
        TextView text = (TextView) holder.getView(R.id.item_content);
        text.setText(item.getName());
        // Set on the convert view, which is the holder's item view, on every bind so that a
        // recycled row opens the current item's URL.
        holder.getConvertView().setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                com.rallaria.router.Router.startActivity(GovServiceMoreListAdapter.this.getContext(), item.getAndroidTargetUrl());
            }
        });
    }


    @Override
    public int getLayoutID(int position) {
        return R.layout.item_group_news;
    }


    @Override
    public boolean clickable() {
        // False keeps BaseAdapter's own click listener and onItemClick out of the way.
        return false;
    }
}
