/*
 * Binds each water order to a row that shows its creation time, status name, one goods line with
 * unit price and count, the bottle count and a total. The total is the price string multiplied by
 * the count string with BigDecimal.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo.WaterBottleOrderListResp;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterOrderListAdapter extends BaseViewHolderAdapter<WaterBottleOrderListResp.DataBean.OrderInfoListBean> {
    public WaterOrderListAdapter(Context context, List<WaterBottleOrderListResp.DataBean.OrderInfoListBean> datas) {
        super(context, R.layout.list_item_water_order_list, datas);
    }

    @Override
    protected void convert(AdapterViewHolder holder, WaterBottleOrderListResp.DataBean.OrderInfoListBean item) {
        /**
         * 00 分配中
         01 分配中
         1 已经分配
         2 配送中
         3 已完成
         4 已废弃
         */
        Map<String, String> paystatus = new HashMap<>();
        paystatus.put("00", "分配中");
        paystatus.put("01", "分配中");
        paystatus.put("0", "分配中");
        paystatus.put("1", "已分配");
        paystatus.put("2", "配送中");
        paystatus.put("3", "已完成");
        paystatus.put("4", "已废弃");
        holder.setText(R.id.tvOderCreateTime,item.getCreateTime());
        // The status text is taken as given from the order's status name.
        holder.setText(R.id.tvOrderStatus,item.getStatusName());

        LinearLayout linearLayoutGoodsContainer = (LinearLayout)holder.findView(R.id.linearLayoutGoodsContainer);
        // Views are recycled, so the container is cleared before this order's goods view is added.
        // Otherwise goods lines from earlier binds would pile up.
        linearLayoutGoodsContainer.removeAllViews();
        View goodsItemView = View.inflate(context, R.layout.list_item_warterorder_goods, null);
        TextView tvGoodsName = (TextView)goodsItemView.findViewById(R.id.tvGoodsName);
        TextView tvGoodsCountPriceInfo = (TextView)goodsItemView.findViewById(R.id.tvGoodsCountPriceInfo);
        tvGoodsName.setText(item.getGoodsName());
        tvGoodsCountPriceInfo.setText("￥"+item.getPrice()+" x"+item.getGoodsCount());
        linearLayoutGoodsContainer.addView(goodsItemView);

        // Example: price "12.50" and count "3" give 37.50, which doubleValue shows as "¥37.5". A
        // string that is not a plain decimal makes the BigDecimal constructor throw
        // NumberFormatException.
        Double allPrice = new BigDecimal(item.getPrice().trim()).multiply(new BigDecimal(item.getGoodsCount().trim())).doubleValue();
        holder.setText(R.id.tvPaySum, "共"+item.getGoodsCount()+"桶");
        holder.setText(R.id.tvPayInfo, "共计： ¥"+allPrice);
    }
}
