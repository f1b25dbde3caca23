/*
 * Each outer element is a group of traffic entries. Each row holds a ListView, and its entries are
 * shown by a nested TrafficAdapter using the list_traffic_item_v4 layout.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;
import android.widget.ListView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo3.TrafficInfoResp;

import java.util.List;

public class TrafficListAdapter extends BaseViewHolderAdapter<List<TrafficInfoResp.DataBean.TrafficBean>> {
    public TrafficListAdapter(Context context, int resource, List<List<TrafficInfoResp.DataBean.TrafficBean>> entities) {
        super(context, resource, entities);
    }

    @Override
    protected void convert(AdapterViewHolder holder, List<TrafficInfoResp.DataBean.TrafficBean> info) {
        ListView mTrafficList = holder.findView(R.id.lvTraffic);
        // Every bind creates a new TrafficAdapter and sets it on the row's ListView, replacing
        // whatever adapter that ListView had before.
        TrafficAdapter adapter = new TrafficAdapter(context,R.layout.list_traffic_item_v4,info);
        mTrafficList.setAdapter(adapter);
    }
}
