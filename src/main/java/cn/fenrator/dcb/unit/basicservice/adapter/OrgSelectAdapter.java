/*
 * Lists organizations for selection and shows a flag icon on the one whose name equals the name
 * given at construction.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.model.Org;

import java.util.List;

/**
 * 功能描述：机构选择适配器
 */
public class OrgSelectAdapter extends BaseViewHolderAdapter<Org> {
    private final String selectedOrgName;

    public OrgSelectAdapter(Context context, int layoutResId, List<Org> data, String orgName) {
        super(context, layoutResId, data);
        selectedOrgName = orgName;
    }

    @Override
    protected void convert(AdapterViewHolder holder, Org org) {
        holder.setText(R.id.tvUnitOrgName, org.getOrgName());

        // Both branches set the visibility because rows are recycled. A null or unmatched name
        // hides every flag, and two orgs with the same name would both be flagged.
        if (org.getOrgName().equals(selectedOrgName)) {
            holder.getConvertView().findViewById(R.id.ivSelectedFlag).setVisibility(View.VISIBLE);
        } else {
            holder.getConvertView().findViewById(R.id.ivSelectedFlag).setVisibility(View.GONE);
        }
    }

}
