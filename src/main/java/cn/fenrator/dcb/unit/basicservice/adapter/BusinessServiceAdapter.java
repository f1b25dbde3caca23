/*
 * Binds a business service entry to a list row: the holder's loadImage2 puts its icon into
 * ivBusinessIcon and its name fills tvBusinessName. The caller chooses the row layout through the
 * constructor.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.vo.BusinessResp;

import java.util.List;

public class BusinessServiceAdapter extends BaseViewHolderAdapter<BusinessResp.DataBean.ServicesBean> {

    public BusinessServiceAdapter(Context context, int layoutResId, List<BusinessResp.DataBean.ServicesBean> list) {
        super(context, layoutResId, list);
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder adapterViewHolder, BusinessResp.DataBean.ServicesBean bean) {
        adapterViewHolder.loadImage2(R.id.ivBusinessIcon, bean.getIcon());
        adapterViewHolder.setText(R.id.tvBusinessName,bean.getName());
    }
}
