/*
 * Shows grouped menu sections. Each item is a whole list of MeItemInfo, and each bind fills the
 * section's FixHeightRecyclerView with its own MeItemAdapter and LinearLayoutManager for that
 * group.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.widget.FixHeightRecyclerView;
import cn.fenrator.dcb.unit.basicservice.model.MeItemInfo;

import java.util.List;

public class MeListAdapter extends BaseAdapter<List<MeItemInfo>> {
    public MeListAdapter(Context context) {
        super(context);
    }

    public MeListAdapter(List<List<MeItemInfo>> data, Context context) {
        super(data, context);
    }

    @Override
    public void onBindView(List<MeItemInfo> item, BaseViewHolder holder, int position) {
        FixHeightRecyclerView recyclerView = (FixHeightRecyclerView) holder.getView(R.id.item_recycler_view);
        // A new adapter and layout manager are made on each bind, so a section view reused for
        // another group shows that group's items.
        MeItemAdapter adapter = new MeItemAdapter(item, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutID(int position) {
        return R.layout.item_me_list;
    }

    @Override
    public boolean clickable() {
        return false;
    }
}
