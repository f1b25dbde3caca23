/*
 * Binds icon groups to rows that show the group name and icon. Tapping a row hands the group's
 * more-target URL and the adapter's context to Router.startActivity.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.common.vo.GroupIconBean;
import cn.fenrator.thirdparty.manager.$Image;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class GovAllServiceListAdapter extends BaseAdapter<GroupIconBean> {
    public GovAllServiceListAdapter(Context context) {
        super(context);
    }

    public GovAllServiceListAdapter(List<GroupIconBean> items, Context context) {
        super(items, context);
    }

    @Override
    public void onBindView(final GroupIconBean item, BaseViewHolder holder, int position) {
        TextView text = (TextView) holder.getView(R.id.name);
        RecyclingImageView image = (RecyclingImageView) holder.getView(R.id.icon);

        View verticalLine = holder.getView(R.id.vertical_line);
        // Odd positions show the divider and even positions hide it. For example, positions 1 and
        // 3 show it while 0 and 2 do not. The position is the layout position that BaseAdapter
        // passes in.
        if (position % 2 == 1) {
            verticalLine.setVisibility(View.VISIBLE);
        } else {
            verticalLine.setVisibility(View.GONE);
        }


        text.setText(item.getGroupName());
        $Image.$(image, item.getGroupIcon());
        // The click handler is set here, not through clickable(). A SingleClickListener receives
        // the tap, and the item is captured at bind time.
        holder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String url = item.getMoreTargetUrl();
                com.rallaria.router.Router.startActivity(GovAllServiceListAdapter.this.getContext(), url);
            }
        });
    }


    @Override
    public int getLayoutID(int position) {
        return R.layout.item_gov_all_service_list;
    }


    @Override
    public boolean clickable() {
        // Kept false so BaseAdapter does not also attach a listener that this bind would then
        // replace.
        return false;
    }
}
