/*
 * Backs a list of group news entries and reuses each row through a holder kept in the view tag.
 * getItemView inflates item_group_news only when no recycled view is given. bindView then writes
 * the entry's name and a new click listener, so a reused row always shows and opens its current
 * entry.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.BaseListAdapter;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.common.vo.GroupDetailNewsBean;

import java.util.List;

/**
 * Shows each news item as one line of text. Tapping a row passes the item's Android target URL to
 * com.rallaria.router.Router.startActivity.
 */
public class GroupNewsAdapter extends BaseListAdapter<GroupDetailNewsBean> {


    public GroupNewsAdapter(List<GroupDetailNewsBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getItemView(GroupDetailNewsBean bean, int position, View convertView, ViewGroup parent) {
        // The holder caches the text view lookup, and the tag set below is what the else branch
        // reads back when a row is reused.
        GroupNewsHolder holder = null;
        if(convertView == null){
            convertView=getInflater().inflate(R.layout.item_group_news,parent,false);
            holder = new GroupNewsHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (GroupNewsHolder) convertView.getTag();
        }
        bindView(bean,holder);

        return convertView;
    }

    private void bindView(final GroupDetailNewsBean bean, GroupNewsHolder holder) {
        holder.contentText.setText(bean.getName());

        // A new listener replaces the previous one on every bind and captures this call's bean, so
        // a recycled row never opens an earlier entry's target.
        holder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                com.rallaria.router.Router.startActivity(getContext(), bean.getAndroidTargetUrl());
            }
        });
    }


    /**
     * Holds the row root, which is used as the click target, and its content text view.
     */
    private static class GroupNewsHolder   {
        View itemView;
        TextView contentText;

        public GroupNewsHolder(View itemView) {
            this.itemView = itemView;
            contentText = (TextView) itemView.findViewById(R.id.item_content);
        }
    }


}
