/*
 * Shows a list of status icons, each row with an icon and a name; tapping a row opens the item's
 * target URL through the router. Row views carry a ViewHolder in their tag so reused views skip
 * the view lookups.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.BaseListAdapter;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.common.vo.StatusIconBean;
import cn.fenrator.thirdparty.manager.$Image;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * 状态Icon 列表的适配器
 */

public class StatusIconAdapter extends BaseListAdapter<StatusIconBean>{
    public StatusIconAdapter(List<StatusIconBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getItemView(final StatusIconBean item, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // First use inflates the row and stores its holder in the tag; reuse reads the holder
        // back.
        if (convertView==null){
            convertView=getInflater().inflate(R.layout.item_lift_service_detail,parent,false);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        //显示图标
        $Image.$(viewHolder.iconView, item.getIcon());
        viewHolder.nameView.setText(item.getName());

        // The listener is set again on each bind so it opens the URL of the item now shown.
        viewHolder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                com.rallaria.router.Router.startActivity(getContext(),item.getTargetUrl());
            }
        });

        return convertView;
    }


    /**
     * Holds the row view and its icon and name views, found once when the row is inflated.
     */
    class ViewHolder {
        View itemView;
        RecyclingImageView iconView;
        TextView nameView;



        public ViewHolder(View itemView) {
            this.itemView = itemView;
            iconView = (RecyclingImageView) itemView.findViewById(R.id.item_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_name);

        }
    }
}
