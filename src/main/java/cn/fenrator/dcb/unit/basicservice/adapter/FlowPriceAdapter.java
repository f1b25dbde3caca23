/*
 * Draws each flow-price option as a two-line cell: the flow amount at normal size and, below it at
 * 0.6 size, the paid price, or "备货中" for items not in stock. Each bind first restores the cell's
 * saved text color and focusable state, then greys out and disables items whose availability code
 * is neither "1" nor "00".
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo.FlowPriceResp;

import java.util.List;

/**
 * 流量充值金额适配器
 */

public class FlowPriceAdapter extends BaseViewHolderAdapter<FlowPriceResp.DataBean.ItemsBean> {
    /**
     * Keeps the list given to the constructor.
     */
    private final List<FlowPriceResp.DataBean.ItemsBean> items2;

    public FlowPriceAdapter(Context context, int layoutResId, List<FlowPriceResp.DataBean.ItemsBean> data) {
        super(context, layoutResId, data);
        this.items2 = data;
    }

    @Override
    protected void convert(AdapterViewHolder holder, FlowPriceResp.DataBean.ItemsBean item) {

        String uiValue = item.getFlow() + "\n";
        // The price text is parsed as a float and shown with two decimals, e.g. "10" gives "实付:
        // 10.00元"; non-numeric text throws NumberFormatException.
        uiValue += String.format("实付: %.2f元", Float.parseFloat(item.getPrice()));

        Spannable sp = (Spannable)Spannable.Factory.getInstance().newSpannable(uiValue);
        RelativeSizeSpan big= new RelativeSizeSpan(1.0f);
        RelativeSizeSpan small= new RelativeSizeSpan(0.6f);

        // The first span covers the flow text and its newline, the second everything after.
        sp.setSpan(big, 0, (item.getFlow() + "\n").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(small, (item.getFlow() + "\n").length(), sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        TextView tv = (TextView)holder.getConvertView().findViewById(R.id.tvphone);
        // Keep the layout's own text color and focusable state so a recycled view can get them back.
        Object[] saved = (Object[]) tv.getTag(R.id.tvphone);
        if (saved == null) {
            saved = new Object[]{tv.getTextColors(), tv.isFocusable()};
            tv.setTag(R.id.tvphone, saved);
        }
        // Restoring before the branches keeps a view last used for an unavailable item from
        // staying grey and unfocusable.
        tv.setTextColor((ColorStateList) saved[0]);
        tv.setFocusable((Boolean) saved[1]);


        //判断该档位是否可用

        if (item.getIsAvailable().equals("1")) {
            tv.setBackgroundResource(R.drawable.selector_grid_phone4);
            tv.setText(sp);
        } else if (item.getIsAvailable().equals("00")) {
            tv.setBackgroundResource (R.drawable.selector_grid_phone4);
            tv.setText(sp);

        } else {
            tv.setTextColor(Color.parseColor("#FFA4ACBC"));
            tv.setBackgroundResource(R.drawable.content_bg_normal4);
            tv.setFocusable(false);
            String uiValue2 = item.getFlow() + "\n"+"备货中";
            Spannable sp2 = (Spannable)Spannable.Factory.getInstance().newSpannable(uiValue2);
            RelativeSizeSpan big2= new RelativeSizeSpan(1.0f);
            RelativeSizeSpan small2= new RelativeSizeSpan(0.6f);

            sp2.setSpan(big2, 0, (item.getFlow() + "\n").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp2.setSpan(small2, (item.getFlow() + "\n").length(), sp2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.setText(R.id.tvphone, sp2);

        }

    }


}
