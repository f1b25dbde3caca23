/*
 * Binds each gas order row: its creation date, its status, one inflated line per goods entry
 * parsed from the order's JSON goods text, and the amount labelled by payment type.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo.GasBottleOrderResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 燃气订单 适配器
 */
public class GasBottleOrderAdapter extends BaseViewHolderAdapter<GasBottleOrderResp.DataBean.OrdersBean>{

    public GasBottleOrderAdapter(Context context, List<GasBottleOrderResp.DataBean.OrdersBean> items) {
        super(context, R.layout.list_item_gas_order_list, items);
    }

    protected void convert(AdapterViewHolder holder, final GasBottleOrderResp.DataBean.OrdersBean item) {
        // Dates are shown as year-month-day, without time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        holder.setText(R.id.tvOderCreateTime, sdf.format(item.getCreateTime()));
        holder.setText(R.id.tvOrderStatus, item.getOrderStatus());

        //一个订单可能有很多货物
        LinearLayout linealayout = (LinearLayout) holder.findView(R.id.linearLayoutGoodsContainer);
        // Cleared first so a reused container does not keep goods lines from an earlier order.
        linealayout.removeAllViews();

        //订单的货物解析
        JSONArray goodsArry = JSON.parseArray(item.getGoods());
        for (int i = 0, goodslength = goodsArry.size(); i < goodslength; i++) {
            JSONObject good = goodsArry.getJSONObject(i);
            //填充goodlayout


            View goodsView = View.inflate(context, R.layout.list_item_gasorder_goods, null);


            TextView tvGoodsName = (TextView) goodsView.findViewById(R.id.tvGoodsName);
            TextView tvGoodsCountPriceInfo = (TextView) goodsView.findViewById(R.id.tvGoodsCountPriceInfo);

            tvGoodsName.setText(good.getString("spec"));
            tvGoodsCountPriceInfo.setText("￥" + good.getString("unitPrice") + "" + " x" + good.getString("count"));

            linealayout.addView(goodsView);

        }
        //支付信息
        if (item.getOrderPaymentType().equals("IMMEDIATE_PAYMENT")) {
            holder.setText(R.id.tvPayInfo, "在线支付:￥"  +item.getAmount());
        } else {
            holder.setText(R.id.tvPayInfo, "货到付款:￥"  +item.getAmount());
        }
    }


}
