/*
 * Binds recharge types into the pay-type row layout in one of two modes chosen by the item's code.
 * Code "05" shows the card block with card name, discount count and description. Every other code
 * shows the single type name line, an optional description and a list of info rows, each inflated
 * from a small layout with an icon set through $Image.$ and a title. The shared base adapter calls
 * bindViewHolder once per item and reuses row views.
 */
package cn.fenrator.dcb.payment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.RechargeTypeBean;
import cn.fenrator.thirdparty.manager.$Image;

import com.icbc.ndf.jft.R;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class RechargeTypeAdapter extends BaseViewHolderAdapter<RechargeTypeBean> {
    public RechargeTypeAdapter(Context context, List<RechargeTypeBean> data) {
        super(context, R.layout.list_item_pay_type, data);
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder helper, RechargeTypeBean item) {
        // Items with no code are skipped, since the mode choice calls equals on the code.
        if (item==null|| item.getCode() == null) {
            return;
        }

        if (item.getCode().equals("05")) {
            // Each branch sets the visibility of both the card block and the name line, so a
            // reused row left in the other mode is switched over.
            helper.setVisible(R.id.rechargeTypeName, false);
            helper.setVisible(R.id.rechargeTypeLayout, true);
            helper.setText(R.id.rechargeName, item.getCardName());
            helper.setText(R.id.discountType, item.getDiscountCount());
            helper.setText(R.id.desc, item.getDesc());
            // Both modes take the icon from a resource id on the item.
            helper.setImageResource(R.id.ivPayTypeIcon, item.getIconResourceId());
        } else {
            helper.setVisible(R.id.rechargeTypeLayout, false);
            helper.setVisible(R.id.rechargeTypeName, true);
            helper.setImageResource(R.id.ivPayTypeIcon, item.getIconResourceId());
            helper.setText(R.id.rechargeTypeName, item.getTypeName());

            View root = helper.getConvertView();
            helper.setText(R.id.rechargeDesc, item.getUnioDesc());
            helper.setVisible(R.id.rechargeDesc, !StringValidator.isEmpty(item.getUnioDesc()));
            LinearLayout descs = (LinearLayout) root.findViewById(R.id.descs);
            // getInfos must not be null. The container is cleared before rows are added, so a
            // reused row starts empty, and it stays gone when the list is empty.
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

        }

    }
}
