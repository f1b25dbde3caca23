/*
 * Renders expired coupons with an optional selection checkbox, face value, name, a symbol chosen
 * by coupon type, a description and a "start 至 end 有效" validity range. The selectable flag is
 * shared by all rows and changed only through setSelectable, which triggers a full refresh.
 * formatDate turns each epoch-millisecond time into a dotted year.month.day string.
 */
package cn.fenrator.dcb.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.usercenter.vo.CouponListResp;
import cn.fenrator.useraccount.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExpiredCouponAdapter extends BaseViewHolderAdapter<CouponListResp.DataBean.ExpiredCouponsBean> {
    /**
     * Defaults to false, so checkboxes stay hidden until setSelectable(true) is called.
     */
    private boolean selectable;

    public ExpiredCouponAdapter(Context context, int layoutId, List<CouponListResp.DataBean.ExpiredCouponsBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(AdapterViewHolder viewHolder, CouponListResp.DataBean.ExpiredCouponsBean item) {

        CheckBox checkBox = viewHolder.findView(R.id.coupon_checkbox);

        //设置选择状态
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
            // The checked state is set explicitly in both branches so it always mirrors
            // item.isChecked().
            if (item.isChecked()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            checkBox.setVisibility(View.GONE);
        }

        //优惠券面值
        viewHolder.setText(R.id.moneyValue, "" + item.getAmount());

        //优惠券名称
        viewHolder.setText(R.id.couponName, item.getName());

        //设置符号
        viewHolder.setVisible(R.id.discountSymbol, false);
        // Both symbols are hidden first so that only type "02" shows the discount symbol and only
        // "03" the money symbol; any other type shows neither. getCouponType() must be non-null
        // because equals is called on it.
        viewHolder.setVisible(R.id.moneySymbol, false);
        if (item.getCouponType().equals("02")) {
            viewHolder.setVisible(R.id.discountSymbol, true);
        } else if (item.getCouponType().equals("03")) {
            viewHolder.setVisible(R.id.moneySymbol, true);
        }
        //设置描述
        viewHolder.setText(R.id.areaRestict, item.getExplain());

        // Both ends go through formatDate, so getActiveTime() and getExpireTime() must be
        // non-null; unboxing a null Long throws NullPointerException.
        String availableDate = formatDate(item.getActiveTime()) + "至" + formatDate(item.getExpireTime()) + "有效";
        viewHolder.setText(R.id.dateRestict, availableDate);

    }

    /**
     * notifyDataSetChanged re-runs convert for the shown rows, so they pick up the new checkbox
     * visibility.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    /**
     * Formats the millis with second precision, then parses that string back into a Calendar in
     * the default time zone. If parsing fails, the Calendar keeps the current time. Calendar.MONTH
     * is zero-based, so a month field of 2 becomes 3, and month and day are not zero-padded,
     * giving a string like year.3.5.
     */
    public String formatDate(Long dateStr) {
        DateFormat to = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String xx = to.format(new Date(dateStr));
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(to.parse(xx));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        cal.get(Calendar.DAY_OF_WEEK);
        return year + "." + month + "." + day;
    }
}
