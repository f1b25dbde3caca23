/*
 * Lists groups by name with a selection image. The entry whose id equals selectedId shows the
 * selected image and the others show the unselected one. When selectedId is the literal string
 * "null", the first entry is shown as selected instead. When selectedId is a Java null, only the
 * name is set.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;

import java.util.List;

public class GroupAdapter extends BaseViewHolderAdapter<GroupInfoResp.DataBean.FamilysBean> {

    /**
     * The constructor overwrites this initial value.
     */
    private String selectedId = "";

    public GroupAdapter(Context context, int layoutResId, List<GroupInfoResp.DataBean.FamilysBean> items, String selectedId) {
        super(context, layoutResId, items);
        this.selectedId = selectedId;
    }

    /**
     * Only stores the id; images change when rows are next bound.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    protected void convert(AdapterViewHolder helper, GroupInfoResp.DataBean.FamilysBean dictionaryEntity) {
        //对组织机构列表的操作
        helper.setText(R.id.groupName, dictionaryEntity.getName());
        // A null id skips the image update, so a recycled row keeps the image it had before.
        if (null == selectedId) {
            return;
        }
        if ((selectedId).equals(dictionaryEntity.getId())) {
            helper.setImageResource(R.id.imgSelectedState, R.drawable.group_btn_ok4);
        } else {
            // The literal string "null" means no choice was made, and the first item is shown as
            // selected. Other rows in this branch are shown as not selected.
            if ((selectedId).equals("null")) {
                // Ids are compared rather than references, so any later entry whose id equals the
                // first entry's id is marked too.
                if ((items.get(0).getId()).equals(dictionaryEntity.getId())) {
                    helper.setImageResource(R.id.imgSelectedState, R.drawable.group_btn_ok4);
                } else {
                    helper.setImageResource(R.id.imgSelectedState, R.drawable.oval_selectl4);
                }
            } else {
                helper.setImageResource(R.id.imgSelectedState, R.drawable.oval_selectl4);
            }
        }
    }
}
