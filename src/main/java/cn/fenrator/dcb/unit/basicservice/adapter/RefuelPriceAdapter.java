/*
 * Renders refuel card denominations in a grid, showing the face amount and the paid price rounded
 * to whole yuan. getView builds its own holder from grid_item_refuelprice. It gives the cell at
 * selectedPosition the selected look, then posts a 500 ms task that puts the normal look back, so
 * a chosen cell flashes instead of staying highlighted. setSelectedPosition only stores the index,
 * and the look changes on the next getView for that position.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo.RefuelCardResp;

import java.util.List;

/**
 * 功能描述：加油卡面额选择适配器
 */
public class RefuelPriceAdapter extends BaseViewHolderAdapter<RefuelCardResp.DataBean.ItemsBean> {
    /**
     * -1 matches no position, so every cell starts in the normal look.
     */
    private int selectedPosition = -1;
    /**
     * The same list the base adapter received; getView indexes it by position.
     */
    private final List<RefuelCardResp.DataBean.ItemsBean> items4;

    public RefuelPriceAdapter(Context context, int layoutResId, List<RefuelCardResp.DataBean.ItemsBean> data) {
        super(context, layoutResId, data);
        items4 = data;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Formats the price with %.0f, so "49.6" shows as 50, while the quantity is shown as given.
     */
    @Override
    protected void convert(AdapterViewHolder holder, RefuelCardResp.DataBean.ItemsBean itemsBean) {
        holder.setText(R.id.tvphone, itemsBean.getQuantity() + "元");
        holder.setText(R.id.tvdiscountphone, String.format("实付: %.0f元",  Float.parseFloat(itemsBean.getPrice())));

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        RefuelPriceHolder refuelPriceHolder;
        View view;
        if (convertView == null){
            refuelPriceHolder = new RefuelPriceHolder();
            view = View.inflate(context, R.layout.grid_item_refuelprice,null);
            refuelPriceHolder.layout = ((RelativeLayout)view.findViewById(R.id.rlphonefree1));
            refuelPriceHolder.quantityText = ((TextView)view.findViewById(R.id.tvphone));
            refuelPriceHolder.priceText = ((TextView)view.findViewById(R.id.tvdiscountphone));
            view.setTag(refuelPriceHolder);
        } else {
            refuelPriceHolder = ((RefuelPriceHolder)convertView.getTag());
            view = convertView;
        }
        // Records which position this holder now shows, so the delayed task can compare against
        // it.
        refuelPriceHolder.boundPosition = position;
        if (selectedPosition == position) {

            refuelPriceHolder.layout.setBackgroundResource(R.drawable.phone_price_case_selectv4);
            ((TextView) refuelPriceHolder.quantityText).setTextColor(Color.parseColor("#ffffffff"));
            // %.0f rounds the parsed quantity, so "100.0" shows as 100元.
            refuelPriceHolder.quantityText.setText(String.format("%.0f元", Float.parseFloat(items4.get(position).getQuantity())));
            refuelPriceHolder.priceText.setTextColor(Color.parseColor("#ffffffff"));
            refuelPriceHolder.priceText.setText(String.format("实付: %.0f元", Float.parseFloat(items4.get(position).getPrice())));
            final RefuelPriceHolder finalRefuelPriceHolder = refuelPriceHolder;
            // 选中高亮显示 500ms 后恢复为普通样式
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the reset if the list has shrunk below this position, or if the holder
                    // was rebound to another position within the 500 ms, where the reset would
                    // otherwise overwrite that row's text.
                    if (finalRefuelPriceHolder.boundPosition != position || position >= items4.size()) return;
                    // These values match the else branch below, so the cell ends up in the same
                    // state as an unselected one.
                    finalRefuelPriceHolder.layout.setBackgroundResource(R.drawable.content_bg_normal4);
                    ((TextView) finalRefuelPriceHolder.quantityText).setTextColor(Color.parseColor("#FF465166"));
                    finalRefuelPriceHolder.quantityText.setText(String.format("%.0f元", Float.parseFloat(items4.get(position).getQuantity())));
                    finalRefuelPriceHolder.priceText.setTextColor(Color.parseColor("#FF6C7C9C"));
                    finalRefuelPriceHolder.priceText.setText(String.format("实付: %.0f元", Float.parseFloat(items4.get(position).getPrice())));
                }
            }, 500);

        } else {

            // The normal look is written on every bind, so a recycled cell that was selected loses
            // its highlight.
            refuelPriceHolder.layout.setBackgroundResource(R.drawable.content_bg_normal4);
            ((TextView) refuelPriceHolder.quantityText).setTextColor(Color.parseColor("#FF465166"));
            refuelPriceHolder.quantityText.setText(String.format("%.0f元", Float.parseFloat(items4.get(position).getQuantity())));
            refuelPriceHolder.priceText.setTextColor(Color.parseColor("#FF6C7C9C"));
            refuelPriceHolder.priceText.setText(String.format("实付: %.0f元", Float.parseFloat(items4.get(position).getPrice())));
        }

        return view;
    }
    /**
     * Caches the cell's views plus the position last bound to it.
     */
    static class RefuelPriceHolder{
        RelativeLayout layout;
        TextView quantityText;//充值金额
        TextView priceText;//实付；
        int boundPosition;
    }

}
