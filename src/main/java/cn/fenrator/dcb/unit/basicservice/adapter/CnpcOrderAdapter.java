/*
 * Binds refuel card entries from RefuelOrderListResp into list rows through BaseViewHolderAdapter,
 * which calls convert once per row. Each row shows the card number split into groups by
 * formatCardNo, the holder name, and an icon plus company label picked from the card type.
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
 * 功能描述：油卡账单适配器
 */
public class CnpcOrderAdapter extends BaseViewHolderAdapter<RefuelOrderListResp.DataBean.CnpcBean> {

    public boolean selected = false;
    private String cardNo="";
    private String cardUser ="";

    public CnpcOrderAdapter(Context context, int layoutResId, List<RefuelOrderListResp.DataBean.CnpcBean> data) {
        super(context, layoutResId, data);

    }

    /**
     * Only a card type equal to exactly "cnpc" gets the first icon and label; any other value,
     * including a different letter case, falls to the second branch.
     */
    @Override
    public void convert(AdapterViewHolder holder, RefuelOrderListResp.DataBean.CnpcBean card_) {

        holder.setText(R.id.refuelCardNo, formatCardNo(card_.getConsNo()));

        TextView cardNoView = (TextView) holder.getConvertView().findViewById(R.id.refuelCardNo);
        holder.setText(R.id.refuelCardUser, card_.getConsName());
        if (card_.getCardType().equals("cnpc")){
            holder.setBackgroundResource(R.id.iconImg,R.drawable.icon_shiyou4);
            holder.setText(R.id.txCardType,"中国石油");
        }else {
            holder.setBackgroundResource(R.id.iconImg,R.drawable.icon_shihua4);
            holder.setText(R.id.txCardType,"中国石化");
        }
    }

    /**
     * Inserts a space after the fourth and the eighth characters, so "1234567890123" becomes "1234
     * 5678 90123". Input shorter than 8 characters makes an insert throw
     * StringIndexOutOfBoundsException.
     */
    public String formatCardNo(String cardNo){
        StringBuffer s = new StringBuffer(cardNo);
        int length=cardNo.toString().length();
        s.insert(4," ");
        s.insert(9," ");
        return s.toString();

    }
}
