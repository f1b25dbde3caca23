/*
 * Shows each record as a card of key/value lines. Every list item is itself a list of detail
 * entries, and convert rebuilds one inflated row per entry inside the item's container.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo.TrafficDetailResp;

import java.util.List;

/**
 * 记录详情适配器
 */
public class TrafficDetailAdapter extends BaseViewHolderAdapter<List<TrafficDetailResp.DataBean.RecordDetailsBean>> {

    public TrafficDetailAdapter(Context context, int layoutResId, List<List<TrafficDetailResp.DataBean.RecordDetailsBean>> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(AdapterViewHolder helper, List<TrafficDetailResp.DataBean.RecordDetailsBean> item) {
        LinearLayout llDetailContainer = (LinearLayout) helper.findView(R.id.linearLayoutTrafficContainer);
        // Clearing first stops a recycled row from keeping the previous record's lines. An empty
        // entry list leaves the container empty.
        llDetailContainer.removeAllViews();
        for (TrafficDetailResp.DataBean.RecordDetailsBean _item : item) {
            View itemview = View.inflate(context, R.layout.list_item_traffic_contentdetail, null);
            TextView tvKey = (TextView) itemview.findViewById(R.id.contentTitle);
            TextView tvValue = (TextView) itemview.findViewById(R.id.contentDetail);
            // Any key containing 金额 gets a highlight color on its value. Each line is inflated
            // fresh, so the color never carries over to another key.
            if (_item.getKey().contains("金额")) {
                tvValue.setTextColor(Color.parseColor("#FF0B00"));
            }
            tvKey.setText(_item.getKey());
            tvValue.setText(_item.getValue());


            llDetailContainer.addView(itemview);

        }
    }
}
