/*
 * Fills one row of the unavailable-coupon list from a DisableCouponsBean with the same amount,
 * name, type symbol, explain text and validity range as the available list, but without new or
 * expiring tags. bindViewHolder is driven by the shared base adapter once per item, and formatDate
 * builds the dotted year.month.day. text used in the range.
 */
package cn.fenrator.dcb.payment.adapter;

import android.content.Context;

import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.usercenter.vo.CouponSelectResp;
import cn.fenrator.useraccount.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CouponDisableAdapter extends BaseViewHolderAdapter<CouponSelectResp.DataBean.DisableCouponsBean> {

    public CouponDisableAdapter(Context context, int layoutResId, List<CouponSelectResp.DataBean.DisableCouponsBean> data) {
        super(context, layoutResId, data);
    }


    @Override
    protected void bindViewHolder(AdapterViewHolder helper, CouponSelectResp.DataBean.DisableCouponsBean item) {
        helper.setText(R.id.moneyValue, item.getAmount() + "");
        helper.setText(R.id.couponName, item.getName());
        // The coupon type must not be null. Only "02" and "03" show a symbol; both are hidden
        // first so a recycled row does not keep a stale one.
        helper.setVisible(R.id.discountSymbol,false);
        helper.setVisible(R.id.moneySymbol,false);
        if (item.getCouponType().equals("02")){
            helper.setVisible(R.id.discountSymbol,true);
        }else if (item.getCouponType().equals("03")){
            helper.setVisible(R.id.moneySymbol,true);
        }
        helper.setText(R.id.areaRestict, item.getExplain());
        // Both timestamps must be non-null because formatDate unboxes them; the range puts the
        // active date before the expiry date.
        helper.setText(R.id.dateRestict, formatDate(item.getActiveTime()) + "至" + formatDate(item.getExpireTime()) + "有效");

    }

    /**
     * Formats a timestamp in milliseconds as "year.month.day.".
     */
    public String formatDate(Long time) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Round-tripping through the seconds-precision pattern keeps whole seconds only. The
        // calendar then yields the year, the zero-based month plus one, and the day, none of them
        // padded, each followed by a dot.
        String str = format.format(new Date(time));

        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        cal.get(Calendar.DAY_OF_WEEK);
        return year + "." + month + "." + day + ".";
    }
}
