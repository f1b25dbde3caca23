/*
 * Fills one row of the available-coupon list from an AvailableCouponsBean: amount, name, a type
 * symbol, the explain text, a validity range and a tag marking the coupon as new or about to
 * expire. The shared base adapter supplies the row helper and calls bindViewHolder once per item.
 * formatDate turns each millisecond timestamp into the dotted date text used in the range.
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

public class CouponAvailableAdapter extends BaseViewHolderAdapter<CouponSelectResp.DataBean.AvailableCouponsBean> {

    public CouponAvailableAdapter(Context context, int layoutResId, List<CouponSelectResp.DataBean.AvailableCouponsBean> data) {
        super(context, layoutResId, data);
    }


    @Override
    protected void bindViewHolder(AdapterViewHolder helper, CouponSelectResp.DataBean.AvailableCouponsBean item) {
        helper.setText(R.id.moneyValue, item.getAmount() + "");
        helper.setText(R.id.couponName, item.getName());
        // The coupon type must not be null. Only "02" and "03" touch the symbols, each showing its
        // own and hiding the other, so any other type leaves both symbols as the layout or a previous binding left them.
        if (item.getCouponType().equals("02")){
            helper.setVisible(R.id.discountSymbol,true);
            helper.setVisible(R.id.moneySymbol,false);
        }else if (item.getCouponType().equals("03")){
            helper.setVisible(R.id.moneySymbol,true);
            helper.setVisible(R.id.discountSymbol,false);
        }
        helper.setText(R.id.areaRestict, item.getExplain());
        // Both timestamps must be non-null, since formatDate unboxes them; the active date comes
        // first and the expiry date second.
        helper.setText(R.id.dateRestict, formatDate(item.getActiveTime()) + "至" + formatDate(item.getExpireTime()) + "有效");
        // The three flag blocks combine so that an expiring coupon wins over a new one. With
        // neither flag, both tags are hidden. With latest alone, only the new tag shows. With
        // will-expire alone, or with both flags, only the expiry tag shows.
        if (item.isWillExpired()){
            helper.setVisible(com.icbc.ndf.jft.R.id.newCouponTag,false);
            helper.setVisible(com.icbc.ndf.jft.R.id.overDataTag,true);
        }else {
            helper.setVisible(com.icbc.ndf.jft.R.id.overDataTag,false);
        }
        if (item.isLatest()){
            helper.setVisible(com.icbc.ndf.jft.R.id.newCouponTag,true);
            helper.setVisible(com.icbc.ndf.jft.R.id.overDataTag,false);
        }else {
            helper.setVisible(com.icbc.ndf.jft.R.id.newCouponTag,false);
        }
        if (item.isLatest() && item.isWillExpired()){
            helper.setVisible(com.icbc.ndf.jft.R.id.newCouponTag,false);
            helper.setVisible(com.icbc.ndf.jft.R.id.overDataTag,true);
        }
    }

    /**
     * Formats a timestamp in milliseconds as "year.month.day.".
     */
    public String formatDate(Long time) {
        // The time is formatted to whole seconds and parsed back in the default time zone, so
        // milliseconds are dropped before the calendar fields are read.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = format.format(new Date(time));

        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year = cal.get(Calendar.YEAR);
        // Calendar months count from zero, so the first month reads 0 and is shifted to 1. No
        // field is zero-padded, so month 3 and day 7 give the year followed by ".3.7.".
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        cal.get(Calendar.DAY_OF_WEEK);
        return year + "." + month + "." + day + ".";
    }
}
