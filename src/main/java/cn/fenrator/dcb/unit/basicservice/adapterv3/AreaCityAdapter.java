/*
 * Renders cities as buttons and gives one of them a selected look. The caller stores a position
 * with setSelectedPosition and then refreshes the list; convert finds each item's index and
 * applies either the selected style (highlight background, 6dp margins, 10dp padding) or the
 * normal style (plain background, zero margins, 16dp padding). Both branches set background, text
 * color, margins and padding, so a recycled view never keeps the other state's look.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo3.AreaResp;

import rxgalleryfinal.utils.DisplayUtils;

import java.util.List;

/**
 * 选择城市
 */
public class AreaCityAdapter extends BaseViewHolderAdapter<AreaResp.DataBean.AreasBean.CityBean> {
    /**
     * The same list the superclass holds as items; convert reads the row's name from it by the
     * index found in items.
     */
    private final List<AreaResp.DataBean.AreasBean.CityBean> cities;
    /**
     * -1 matches no index that indexOf returns for a bound item, so no row is shown selected until
     * a position is set.
     */
    private int selectedPosition = -1;// 选中的位置

    public AreaCityAdapter(Context context, int layoutResId,
                           List<AreaResp.DataBean.AreasBean.CityBean> items) {
        super(context, layoutResId, items);
        this.cities = items;
    }

    /**
     * 选中后文字高亮
     */
    public void setSelectedPosition(int position) {
        // Only stores the index; rows take their new look when they are next bound, so callers
        // refresh the adapter afterwards.
        this.selectedPosition = position;
    }

    @Override
    protected void convert(final AdapterViewHolder helper, AreaResp.DataBean.AreasBean.CityBean dictionaryEntity) {
        helper.setText(R.id.btnCity, dictionaryEntity.getCityName());
        TextView btnCity = (TextView) helper.findView(R.id.btnCity);
        // indexOf uses equals and returns the first match, so two equal city entries would both
        // get the first one's index and share its selected state.
        int position = items.indexOf(dictionaryEntity);
        if (selectedPosition == position) {
            btnCity.setBackgroundResource(R.drawable.shape_round10_yellow);
            btnCity.setTextColor(Color.parseColor("#FFFFFF"));
            btnCity.setText(cities.get(position).getCityName());
            int broadRoundMarginDp = DisplayUtils.dip2px(context, 6F);
            // The cast requires the button's parent to be a LinearLayout; any other parent throws
            // ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnCity.getLayoutParams();
            layoutParams.topMargin = broadRoundMarginDp;
            layoutParams.bottomMargin = broadRoundMarginDp;
            layoutParams.leftMargin = broadRoundMarginDp;
            layoutParams.rightMargin = broadRoundMarginDp;
            // Changing the LayoutParams fields in place does not start a new layout pass by
            // itself, so requestLayout is needed for the margins to apply.
            btnCity.requestLayout();
            // 5 * 2F is 10dp of padding on every side; with the 6dp margins the content sits 16dp
            // from the cell edge.
            int braodRoundPaddingDp = DisplayUtils.dip2px(context, 5 * 2F);
            btnCity.setPadding(braodRoundPaddingDp, braodRoundPaddingDp, braodRoundPaddingDp, braodRoundPaddingDp);
        } else {
            btnCity.setBackgroundResource(R.drawable.content_bg_normal4);
            btnCity.setTextColor(Color.parseColor("#303742"));
            btnCity.setText(cities.get(position).getCityName());
            // Margins are reset to zero so a recycled view that was last shown selected loses its
            // extra spacing.
            int zeroMargin = DisplayUtils.dip2px(context, 0F);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnCity.getLayoutParams();
            layoutParams.topMargin = zeroMargin;
            layoutParams.bottomMargin = zeroMargin;
            layoutParams.leftMargin = zeroMargin;
            layoutParams.rightMargin = zeroMargin;
            btnCity.requestLayout();
            // 8 * 2.0F is 16dp of padding, which equals the selected style's 6dp margin plus 10dp
            // padding, so the text stays in the same place when the selection moves.
            int braodRoundPaddingDp = DisplayUtils.dip2px(context, 8 * 2.0F);
            btnCity.setPadding(braodRoundPaddingDp, braodRoundPaddingDp, braodRoundPaddingDp, braodRoundPaddingDp);
        }
    }
}
