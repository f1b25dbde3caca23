/*
 * Lists districts by full name and shows a check mark on rows that match a filter string set
 * through setFilterText. A row is marked when the filter equals its full name or contains its
 * short name. With a null filter, convert sets only the text and leaves the mark as the recycled
 * view had it.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo3.AreaResp;

import java.util.List;

/**
 * 选择区县
 */
public class AreaDistrictAdapter extends BaseViewHolderAdapter<AreaResp.DataBean.AreasBean.CityBean.DistrictsBean> {
    /**
     * Starts empty; setting it to null makes convert skip the mark update.
     */
    String filterText = "";

    public AreaDistrictAdapter(Context context, int layoutResId,
                               List<AreaResp.DataBean.AreasBean.CityBean.DistrictsBean> items) {
        super(context, layoutResId, items);
    }

    @Override
    protected void convert(final AdapterViewHolder helper, AreaResp.DataBean.AreasBean.CityBean.DistrictsBean dictionaryEntity) {
        helper.setText(R.id.tvUnitDistrict, dictionaryEntity.getFullName());
        if (null == filterText) {
            return;
        }
        if (filterText.equals(dictionaryEntity.getFullName())) {
            helper.setVisible(R.id.ivSelectedFlag, true);
        } else if (filterText.contains(dictionaryEntity.getName())) {
            helper.setVisible(R.id.ivSelectedFlag, true);
        } else {
            helper.setVisible(R.id.ivSelectedFlag, false);
        }
    }

    /**
     * Only stores the text; marks change when rows are next bound.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }
}
