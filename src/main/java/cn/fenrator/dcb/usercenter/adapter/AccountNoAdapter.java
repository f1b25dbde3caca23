/*
 * Binds each account-number entry to a list row. The nickname and organisation name get fixed
 * placeholder text when empty, the account number is shown as given, and the organisation icon
 * comes from a URL looked up by the entry's type. The context, layout and list pass straight to
 * BaseViewHolderAdapter, and convert binds one item.
 */
package cn.fenrator.dcb.usercenter.adapter;

import android.content.Context;

import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.usercenter.vo.AccountListResp;
import cn.fenrator.useraccount.R;

import java.util.List;

public class AccountNoAdapter extends BaseViewHolderAdapter<AccountListResp.DataBean.CnsNosBean> {

    public AccountNoAdapter(Context context, int layoutId, List<AccountListResp.DataBean.CnsNosBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(AdapterViewHolder holder, AccountListResp.DataBean.CnsNosBean item) {
        // StringValidator.isEmpty picks the placeholder, so each of the two text views is set in
        // both branches and never left with an earlier value.
        if (StringValidator.isEmpty(item.getConsName())) {
            holder.setText(R.id.tvNickname, "暂无用户名");
        } else {
            holder.setText(R.id.tvNickname,item.getConsName());
        }
        if (StringValidator.isEmpty(item.getUnitOrgName())) {
            holder.setText(R.id.tvOrgName,"暂无机构信息");
        } else {
            holder.setText(R.id.tvOrgName,item.getUnitOrgName());
        }
        holder.setText(R.id.tvAccountNo, item.getCnsNo());
        // The icon URL is resolved from AppConfigCache by item type, and loadImage2 loads it into
        // the icon view.
        String logoUrl = AppConfigCache.getIconUrl(item.getType());
        holder.loadImage2(R.id.ivOrgIcon, logoUrl);
    }
}
