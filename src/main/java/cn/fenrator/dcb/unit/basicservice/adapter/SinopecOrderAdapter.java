/*
 * Binds Sinopec refuel card entries into list rows, showing the card number grouped by
 * formatCardNo and the holder name. Unlike the cnpc adapter, it sets no icon or company label.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo.RefuelOrderListResp;

import java.util.List;

/**
 * 油卡账单适配器
 */
public class SinopecOrderAdapter extends BaseViewHolderAdapter<RefuelOrderListResp.DataBean.SinopecBean> {

    public boolean selected = false;
    private String cardNo="";
    private String cardUser ="";

    public SinopecOrderAdapter(Context context, int layoutResId, List<RefuelOrderListResp.DataBean.SinopecBean> data) {
        super(context, layoutResId, data);

    }

    @Override
    public void convert(AdapterViewHolder holder, RefuelOrderListResp.DataBean.SinopecBean card_) {

        holder.setText(R.id.refuelCardNo, formatCardNo(card_.getConsNo()));

        TextView cardNoView = (TextView) holder.getConvertView().findViewById(R.id.refuelCardNo);
        holder.setText(R.id.refuelCardUser, card_.getConsName());

    }

    /**
     * Adds a space after characters four and eight, so "1234567890" becomes "1234 5678 90". Fewer
     * than 8 characters makes an insert throw.
     */
    public String formatCardNo(String cardNo){
        StringBuffer s = new StringBuffer(cardNo);
        int length=cardNo.toString().length();
        s.insert(4," ");
        s.insert(9," ");
        return s.toString();

    }
}
