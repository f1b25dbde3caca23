/*
 * Renders phone top-up denominations as grid cells whose text is a two-line span, with the face
 * amount at full size and the paid price smaller below it. convert picks one of three looks per
 * cell: every cell greyed when a note was passed at construction, a selectable look for
 * availability codes "1" and "00", or a greyed, unfocusable look with 备货中 in place of the price.
 * The first bound view's text colors and focusability are stored and written back on later binds,
 * so a recycled cell drops an earlier greyed look.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.unit.basicservice.vo.PhonePriceResp;

import java.util.List;

/**
 * 功能描述：话费面额选择适配器
 */
public class PhonePriceAdapter extends BaseViewHolderAdapter<PhonePriceResp.DataBean.ItemsBean> {
    private final List<PhonePriceResp.DataBean.ItemsBean> items3;
    /**
     * Stays empty with the three-argument constructor. Any non-empty value turns on the greyed
     * branch for all cells.
     */
    private  String unavailableNote="";
    /**
     * Captured once from the first TextView bound, before any color change, and used as the normal
     * look for later binds.
     */
    private ColorStateList defaultTextColors;
    private boolean defaultFocusable;

    public PhonePriceAdapter(Context context, int layoutResId, List<PhonePriceResp.DataBean.ItemsBean> data) {
        super(context, layoutResId, data);
        items3 = data;
    }

    public PhonePriceAdapter(Context context, int layoutResId, List<PhonePriceResp.DataBean.ItemsBean> data,String note) {
        super(context, layoutResId, data);
        items3 = data;
        unavailableNote=note;
    }


    @Override
    protected void convert(AdapterViewHolder holder, PhonePriceResp.DataBean.ItemsBean itemsBean) {
        // amountLine ends in a newline, so the amount and the paid price sit on two lines, and its
        // length marks where the smaller span starts. Example: quantity 50 and price "49.8" give
        // "50元\n实付: 49.80元", with the first span covering 4 chars.
        String amountLine = itemsBean.getQuantity() + "元"+"\n";
        // A price that Float.parseFloat cannot read throws NumberFormatException out of convert.
        String labelText=amountLine+String.format("实付: %.2f元", Float.parseFloat(itemsBean.getPrice()));

        Spannable sp = Spannable.Factory.getInstance().newSpannable(labelText);
        RelativeSizeSpan sizeSpan1 =new RelativeSizeSpan(1.0f);
        RelativeSizeSpan sizeSpan2 =new RelativeSizeSpan(0.66f);
        sp.setSpan(sizeSpan1,0,amountLine.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(sizeSpan2,amountLine.length(),sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        TextView chooseText = ((TextView) holder.getConvertView().findViewById(R.id.tvphone));
        if (defaultTextColors == null) {
            defaultTextColors = chooseText.getTextColors();
            defaultFocusable = chooseText.isFocusable();
        }

        // With a note set, every cell is greyed whatever its availability code.
        if (StringValidator.isNotEmpty(unavailableNote)){
            chooseText.setTextColor(Color.parseColor("#A4ACBC"));
            chooseText.setText(sp);
        }else {
            chooseText.setTextColor(defaultTextColors);
            chooseText.setFocusable(defaultFocusable);
            if (itemsBean.getIsAvailable().equals("1")) {
                chooseText.setBackgroundResource(R.drawable.selector_grid_phone4);
                chooseText.setText(sp);


            }else if  (itemsBean.getIsAvailable().equals("00")) {
                chooseText.setBackgroundResource(R.drawable.selector_grid_phone4);
                chooseText.setText(sp);
            }else {
                // Any code other than "1" or "00" lands here. Focus is turned off and the price
                // line is replaced.
                chooseText.setTextColor(Color.parseColor("#FFA4ACBC"));
                chooseText.setBackgroundResource(R.drawable.content_bg_normal4);
                chooseText.setFocusable(false);
                String notAvailableStr1 = amountLine+"备货中";

                Spannable sp1 = Spannable.Factory.getInstance().newSpannable(notAvailableStr1);
                RelativeSizeSpan sizeSpan01 =new RelativeSizeSpan(1.0f);
                RelativeSizeSpan sizeSpan02 =new RelativeSizeSpan(0.6f);
                // Splits at amountLine.length() as above: for quantity 50, "50元\n" keeps full size
                // and 备货中 gets 0.6.
                sp1.setSpan(sizeSpan01,0,amountLine.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                sp1.setSpan(sizeSpan02,amountLine.length(),sp1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                holder.setText(R.id.tvphone, sp1);
            }
        }
    }


}
