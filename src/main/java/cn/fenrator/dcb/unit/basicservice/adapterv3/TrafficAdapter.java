/*
 * Fills one traffic entry row with an icon loaded by loadImage2 and a title. A click on the whole
 * row routes to the entry's Android target URL using the adapter's context.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;
import android.view.View;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo3.TrafficInfoResp;
import com.rallaria.router.Router;

import java.util.List;

public class TrafficAdapter extends BaseViewHolderAdapter<TrafficInfoResp.DataBean.TrafficBean>{

    public TrafficAdapter(Context context, int resource, List<TrafficInfoResp.DataBean.TrafficBean> entities) {
        super(context, resource, entities);
    }

    @Override
    protected void convert(AdapterViewHolder holder, final TrafficInfoResp.DataBean.TrafficBean info) {
        holder.loadImage2(R.id.iconDisplay,info.getIcon());
        holder.setText(R.id.txProfileItem,info.getTitle());
        holder.setOnClickListener(R.id.rlProfileItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info is captured as final, so each row's click routes to the entry it was last
                // bound with.
                Router.startActivity(context,info.getAndroidTargetUrl());
            }
        });
    }
}
