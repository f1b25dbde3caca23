/*
 * Binds each more-business entry to a row: the base adapter calls convert once per item with its
 * view holder, which loads the item's image and writes its name.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;

import java.util.List;

public class MoreBusinessAdapter extends BaseViewHolderAdapter<ServiceTypesResp.DataBean.PaymentStewardBean.MoreBusinessTypesBean> {

    public MoreBusinessAdapter(Context context, int layoutId, List<ServiceTypesResp.DataBean.PaymentStewardBean.MoreBusinessTypesBean> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void convert(AdapterViewHolder holder, ServiceTypesResp.DataBean.PaymentStewardBean.MoreBusinessTypesBean moreBusinessTypesBean) {

        holder.loadImage2(R.id.ivBusinessIcon,moreBusinessTypesBean.getImage());

        holder.setText(R.id.tvBusinessName,moreBusinessTypesBean.getName());

        // The tag label is hidden for every item, whatever the item holds, so no row in this list
        // shows it.
        holder.setVisible(R.id.labelTag,false);

    }

}
