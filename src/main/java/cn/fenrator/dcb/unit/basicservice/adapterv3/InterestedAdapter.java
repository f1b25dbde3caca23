/*
 * Shows business names in a grid where one cell can be highlighted. Overriding getView means cells
 * come from this class's own code rather than the superclass's getView. It inflates
 * grid_interested_item, caches the TextView in a holder stored as the view's tag, and picks the
 * pressed or normal background by comparing the position with selectedPosition.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo3.InterstedResp;

import java.util.List;

/**
 * 内容感兴趣的业务
 */
public class InterestedAdapter extends BaseViewHolderAdapter<InterstedResp.DataBean.AppsBean> {
    /**
     * The same list as items; getView reads each cell's name from it by position.
     */
    private final List<InterstedResp.DataBean.AppsBean> items5;
    /**
     * -1 matches no position, so no cell is highlighted until one is set.
     */
    private int selectedPosition = -1;// 选中的位置

    public InterestedAdapter(Context context, int layoutResId,
                             List<InterstedResp.DataBean.AppsBean> items) {
        super(context, layoutResId, items);
        this.items5 = items;
    }

    @Override
    protected void convert(final AdapterViewHolder helper, InterstedResp.DataBean.AppsBean dictionaryEntity) {
        helper.setText(R.id.tvBusinessName, dictionaryEntity.getName());
    }

    /**
     * 选中后文字高亮
     */
    public void setSelectedPosition(int position) {
        // Only stores the index; the cell background changes when the grid redraws its views.
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InterestedViewHolder holder = null;

        // A null convertView means nothing can be reused, so a new view and holder are made;
        // otherwise the holder saved in the tag is reused without new lookups.
        if (null == convertView) {
            holder = new InterestedViewHolder();
            // Inflating with a null parent means the layout root's XML layout parameters are not
            // applied from a parent.
            convertView = View.inflate(context, R.layout.grid_interested_item, null);
            holder.textView = convertView.findViewById(R.id.tvInterest);
            convertView.setTag(holder);
        } else {
            holder = (InterestedViewHolder) convertView.getTag();
        }
        // Both branches set the same text color and the name; only the background differs, and
        // setting it every time keeps recycled cells from showing a stale highlight.
        if (selectedPosition == position) {
            holder.textView.setTextColor(Color.parseColor("#6C7C9C"));
            holder.textView.setText(items5.get(position).getName());
            holder.textView.setBackgroundResource(R.drawable.shape_interested_press_item);
        } else {
            holder.textView.setTextColor(Color.parseColor("#6C7C9C"));
            holder.textView.setText(items5.get(position).getName());
            holder.textView.setBackgroundResource(R.drawable.shape_interested_normal_item);
        }
        return convertView;
    }

    /**
     * Keeps the cell's TextView so reused views skip findViewById.
     */
    static class InterestedViewHolder {
        TextView textView;
    }
}
