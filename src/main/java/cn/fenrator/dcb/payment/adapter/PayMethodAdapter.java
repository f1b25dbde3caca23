/*
 * Binds each configured payment method into the pay-type row layout: icon, name, optional
 * description, a list of info rows, a divider, a recommendation tag, and for type "0104" a go-pay
 * button plus the amount appended to the name. Because the base adapter reuses row views, each
 * bind resets what it may change: info rows, tag text, text colors and check icon.
 * isPositionEnabled looks up the item at a position and asks isPayMethodEnabled, which also
 * decides whether a "0104" row is drawn greyed with the disabled icon.
 */
package cn.fenrator.dcb.payment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.RechargeTypeBean;
import cn.fenrator.dcb.payment.vo.PayConfigRespEx;
import cn.fenrator.thirdparty.db.StringUtils;
import cn.fenrator.thirdparty.manager.$Image;

import com.icbc.ndf.jft.R;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class PayMethodAdapter extends BaseViewHolderAdapter<PayConfigRespEx.PayMethodListBean> {
    public PayMethodAdapter(Context context, List<PayConfigRespEx.PayMethodListBean> data) {
        super(context, R.layout.list_item_pay_type, data);
    }

    private double balance;

    @Override
    protected void bindViewHolder(AdapterViewHolder helper, final PayConfigRespEx.PayMethodListBean item) {
        // Items without a type are skipped, since later steps call equals on the type string.
        if (item == null || item.getType() == null) {
            return;
        }
        // The alternate layout block is hidden and the single name line shown, so rows here always
        // use the name-line mode.
        helper.setVisible(R.id.rechargeTypeLayout, false);
        helper.setVisible(R.id.rechargeTypeName, true);

        View root = helper.getConvertView();
        RecyclingImageView ivPayTypeIcon = (RecyclingImageView) root.findViewById(R.id.ivPayTypeIcon);
        $Image.$(ivPayTypeIcon, item.getIcon());
        helper.setText(R.id.rechargeTypeName, item.getName());

        root = helper.getConvertView();
        helper.setText(R.id.rechargeDesc, item.getDesc());
        helper.setVisible(R.id.rechargeDesc, !StringValidator.isEmpty(item.getDesc()));
        LinearLayout descs = (LinearLayout) root.findViewById(R.id.descs);
        // getInfos must return a non-null list. The container is emptied before adding, so a
        // reused row does not keep an earlier item's info rows, and it is gone when the list is
        // empty.
        descs.setVisibility(!item.getInfos().isEmpty() ? View.VISIBLE : View.GONE);
        descs.removeAllViews();
        for (RechargeTypeBean.Info info : item.getInfos()) {
            View infoView = View.inflate(context, R.layout.list_item_pay_type_desc, null);
            RecyclingImageView icon = (RecyclingImageView) infoView.findViewById(R.id.icon);
            TextView title = (TextView) infoView.findViewById(R.id.title);
            $Image.$(icon, info.getIcon());
            title.setText(info.getTitle());
            descs.addView(infoView);
        }
        // The divider is hidden only for the last item: with three items, the one at index 2
        // compares 2 with 3 - 1 and hides it. indexOf uses equals and returns the first match, so
        // equal items all get the first one's index.
        helper.setVisible(R.id.line, items.indexOf(item) != getCount() - 1);

        helper.setVisible(R.id.recommed,  item.isRecommed());
        TextView recommed = (TextView) helper.findView(R.id.recommed);
        // On a view's first bind, the layout's own tag text is saved under the view tag. Later
        // binds with empty tips restore it instead of showing another item's tips.
        if (recommed.getTag(R.id.recommed) == null) {
            recommed.setTag(R.id.recommed, recommed.getText());
        }
        // Non-empty tips force the tag visible even when the item is not recommended, and replace
        // its text.
        if (!StringUtils.isEmpty(item.getTips())) {
            helper.setVisible(R.id.recommed, true);
            helper.setText(R.id.recommed, item.getTips());
        } else {
            recommed.setText((CharSequence) recommed.getTag(R.id.recommed));
        }

        // Only this type gets the go-pay button and the amount suffix on its name.
        final boolean isCardBalanceType = item.getType().equals("0104");

        helper.setVisible(R.id.goPay, isCardBalanceType);

        helper.setOnClickListener(R.id.goPay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The router receives the item's go-pay URL unchanged.
                com.rallaria.router.Router.startActivity(context, item.getGoPayUrl());
            }
        });

        String name = item.getName() + (isCardBalanceType?("（余额 ¥"+item.getAmount()+"）"):"");
        helper.setText(R.id.rechargeTypeName, name);

        boolean payMethodEnabled = isPayMethodEnabled(item);

        // Default colors and the check selector are set on every bind before the greyed branch, so
        // a reused row that was greyed earlier returns to the normal look.
        helper.setTextColor(R.id.rechargeTypeName, 0xFF363D4E);
        helper.setTextColor(R.id.rechargeDesc, 0xFFA7AEBC);

        ImageView imageView = (ImageView)helper.findView(R.id.tvRechargeTypeFlag);;
        imageView.setImageResource(R.drawable.selector_check_pay);;
        if (isCardBalanceType && !payMethodEnabled) {
            helper.setTextColor(R.id.rechargeTypeName, 0xFFA7AEBC);
            helper.setTextColor(R.id.rechargeDesc, 0xFFA7AEBC);
            imageView = (ImageView)helper.findView(R.id.tvRechargeTypeFlag);
            imageView.setImageResource(R.drawable.pay_disable);

        }


    }

    public boolean isPositionEnabled(int position) {
        // getItem comes from the base adapter; the position must be inside the data range.
        return isPayMethodEnabled(getItem(position));
    }

    public boolean isPayMethodEnabled(PayConfigRespEx.PayMethodListBean item) {
        return !false;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

}
