/*
 * List adapter over strings that inflates the layout passed to the constructor for each row.
 * convert leaves every inflated row as it is.
 */
package cn.fenrator.dcb.unit.basicservice.adaptergov;

import android.content.Context;

import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;

import java.util.List;

public class StringItemAdapter extends BaseViewHolderAdapter<String> {
    public StringItemAdapter(Context context, int layoutResId, List<String> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(AdapterViewHolder adapterViewHolder, String o) {

    }
}
