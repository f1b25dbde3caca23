/*
 * Renders unexpired coupons with an optional selection checkbox, face value, name, a type-based
 * symbol, a description and a "start 至 end 有效" validity range. Two labels depend on the item's
 * latest and will-expire flags. setSelectable holds the one flag shared by all rows and refreshes
 * them. formatDate turns epoch-millisecond times into dotted year.month.day strings.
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

public class NotExpiredCouponAdapter extends BaseViewHolderAdapter<CouponListResp.DataBean.NotExpiredCouponsBean> {
    /**
     * Starts false, so checkboxes are hidden until setSelectable(true).
     */
    private boolean selectable = false;

    public NotExpiredCouponAdapter(Context context, int layoutId, List<CouponListResp.DataBean.NotExpiredCouponsBean> list) {
        super(context, layoutId, list);

    }


    /**
     * notifyDataSetChanged re-runs convert so the shown rows apply the new checkbox visibility.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(AdapterViewHolder viewHolder, CouponListResp.DataBean.NotExpiredCouponsBean item) {
        // This layout's checkbox id is coupon_able_checkbox.
        CheckBox checkBox = viewHolder.findView(R.id.coupon_able_checkbox);
        //设置选择状态
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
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
        if (item.getCouponType().equals("02")) {
            // Type "02" shows only the discount symbol and "03" only the money symbol. For any
            // other type both views are left as they were, and getCouponType() must be non-null
            // for equals to be called.
            viewHolder.setVisible(R.id.discountSymbol, true);
            viewHolder.setVisible(R.id.moneySymbol, false);
        }else if (item.getCouponType().equals("03")){
            viewHolder.setVisible(R.id.moneySymbol,true);
            viewHolder.setVisible(R.id.discountSymbol, false);
        }
        //设置描述
        viewHolder.setText(R.id.areaRestict, item.getExplain());

        // getActiveTime() and getExpireTime() must be non-null, since formatDate unboxes each
        // Long.
        String availableDate = formatDate(item.getActiveTime()) + "至" + formatDate(item.getExpireTime()) + "有效";
        viewHolder.setText(R.id.dateRestict, availableDate);

        //设置特殊标签
        item.isWillExpired();
        if (item.getLatest()) {
            // largeLabel follows getLatest, but the next block may hide it again.
            viewHolder.setVisible(R.id.largeLabel,true);
        }else{
            viewHolder.setVisible(R.id.largeLabel,false);
        }

        //设置将过期标签
        if (item.getLatest() && item.isWillExpired()){
            viewHolder.setVisible(R.id.largeLabel,false);
            viewHolder.setVisible(R.id.overDataTag,true);
        }else{
            viewHolder.setVisible(R.id.overDataTag,false);
        }

    }

    /**
     * Formats the millis with second precision and parses the result back into a default-zone
     * Calendar, which keeps the current time if parsing fails. The zero-based month gets 1 added,
     * and month and day are unpadded, for example year.3.5.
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
