/*
 * Shows transaction types as checkable labels and marks the one matching the selectedType given at
 * construction. Long names are shortened, and clicks go to an optional listener. The adapter never
 * changes selectedType itself, so any change of highlight comes from the listener's side.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.SimpleIconBean;

import java.util.List;

/**
 *
 * 交易类型的adapter
 */

public class TradeHistoryTypesAdapter extends BaseViewHolderAdapter<SimpleIconBean> {

    private OnTypeSelectedListener listener;
    /**
     * Fixed in the constructor. A null or empty value selects the entry whose own type is empty.
     */
    private String selectedType = "";
    private String blankText = "";

    public TradeHistoryTypesAdapter(Context context, List<SimpleIconBean> entities, String selectedType) {
        super(context, R.layout.grid_filter_service_type_v3, entities);
        this.selectedType = selectedType;
    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(AdapterViewHolder holder, final SimpleIconBean info) {
        String currType = info.getType();
        // An empty or null type is selected only when selectedType is also empty, and otherwise
        // types must be equal. Examples: "" with null is selected, "A" with "A" is selected, and
        // null with "A" is not.
        boolean selected = (TextUtils.isEmpty(currType) && TextUtils.isEmpty(selectedType)) || (!TextUtils.isEmpty(currType) && info.getType().equals(selectedType));
        holder.setChecked2(R.id.serviceType, selected);

        String name = info.getName();
        // Names longer than five characters keep their first five plus "...", so a seven-character
        // name shows as eight. A null name is passed through unchanged.
        if (name != null && name.length() > 5) {
            name = StringValidator.substring(name, 0, 5) + "...";
        }
        holder.setText(R.id.serviceType, name);
        holder.setOnClickListener(R.id.serviceType, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click is ignored.
                if (listener != null) listener.onTypeSelected(info);
            }
        });
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(SimpleIconBean type);
    }
}
