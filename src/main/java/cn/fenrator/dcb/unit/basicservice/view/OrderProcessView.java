/*
 * Vertical list of process steps in which every step map takes two adapter rows: an even row with
 * a status icon and two text lines, and the odd row after it with a connector line and an optional
 * note. setData hands the list to the private adapter, which maps row position p to step p / 2 and
 * picks the row type by parity, so n steps give 2n rows. Each map is read by the keys status,
 * detail, title and note. A status of "1" selects the completed icon and line color, and any other
 * status selects the other ones.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  流程进度view容器
 */

public class OrderProcessView extends RecyclerView {
    private Context context;
    private ProcessAdapter adapter;

    public OrderProcessView(Context context) {
        super(context);
        init(context);
    }

    public OrderProcessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Tells RecyclerView that adapter changes do not change this view's own size, so it need
        // not relayout itself on data changes.
        setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);
        setLayoutManager(manager);
        adapter = new ProcessAdapter();
        setAdapter(adapter);

    }

    /**
     * 设置流程进度列表数据项
     * @param items 字符串泛型类
     */
    public void setData(List<Map<String, String>> items){
        adapter.setItems(items);
    }

    /**
     * 进度展示Adapter
     *
     */
    private class ProcessAdapter extends RecyclerView.Adapter {

        /**
         * Even positions are content rows and odd positions are line rows, as getItemViewType
         * decides.
         */
        private final int contentViewType = 0;
        private final int lineViewType = 1;
        private List<Map<String, String>> items;

        private ProcessAdapter() {
            // Starts with an empty list so that getItemCount and binding work before setData is
            // called.
            items = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == contentViewType) {
                View rootview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_process_content, parent, false);
                return new ContentViewHolder(rootview);
            }
            View lineview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_process_line, parent, false);
            return new LineViewHolder(lineview);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position % 2 == 0){
                // Example: position 4 is the content row of step 2, and position 5 is that step's
                // line row.
                int mPosition = position/2;
                Map<String, String> orderProcess =  items.get(mPosition);
                ContentViewHolder contentViewHolder = (ContentViewHolder)holder;
                // Every map needs a status entry, since equals is called on it. The detail value
                // goes to the name view and the title value to the time view.
                if (orderProcess.get("status").equals("1")){
                    //已完成流程节点
                    contentViewHolder.icon.setImageResource(R.drawable.img_complete4);
                } else {
                    contentViewHolder.icon.setImageResource(R.drawable.img_doing);
                }
                contentViewHolder.name.setText(orderProcess.get("detail"));
                contentViewHolder.time.setText(orderProcess.get("title"));
            } else {
                int mposition = position/2;
                Map<String, String> orderProcess =  items.get(mposition);
                LineViewHolder lineViewHolder = (LineViewHolder)holder;
                if (orderProcess != null){
                    // The line layout is made visible on every bind, so a recycled row keeps no
                    // visibility from an earlier bind.
                    lineViewHolder.layoutLine.setVisibility(VISIBLE);
                    if (orderProcess.get("status").equals("1")){
                        lineViewHolder.line.setBackgroundColor(Color.parseColor("#4981EE"));
                    }else{
                        lineViewHolder.line.setBackgroundColor(Color.parseColor("#E5E7E9"));
                    }
                    // True only for the very last row. With 3 steps there are 6 rows and position
                    // 5 gives 5 + 1 == 6, so the final connector line is hidden and the note is
                    // pushed down 10 dp instead.
                    if ((position+1) == (items.size()*2)){
                        lineViewHolder.line.setVisibility(View.GONE);
                        lineViewHolder.remarks.setPadding(0,com.uuzuche.lib_zxing.DisplayUtil.dip2px(context,10),0,0);
                    } else {
                        lineViewHolder.line.setVisibility(View.VISIBLE);
                    }
                    // Holders are recycled, so each branch sets visibility and height again. With
                    // a note, the row gets back the height taken from the layout at inflation.
                    // Without one, it is cut to 20 dp, or to 0 dp on the last row, where nothing
                    // would be shown.
                    if (orderProcess.get("note") != null){
                        lineViewHolder.remarks.setVisibility(View.VISIBLE);
                        lineViewHolder.remarks.setText(orderProcess.get("note"));
                        lineViewHolder.layoutLine.getLayoutParams().height = lineViewHolder.lineHeight;
                    } else {
                        lineViewHolder.remarks.setVisibility(View.GONE);
                        lineViewHolder.layoutLine.getLayoutParams().height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(context,20);
                        if ((position+1) == (items.size()*2)){
                            lineViewHolder.layoutLine.getLayoutParams().height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(context,0);
                        }
                    }
                } else {
                    lineViewHolder.layoutLine.setVisibility(VISIBLE);
                    Map<String, String> orderProcess2 =  items.get(mposition);
                    if (orderProcess.get("status").equals("1")){
                        lineViewHolder.line.setBackgroundColor(Color.parseColor("#4981EE"));
                    }else{
                        lineViewHolder.line.setBackgroundColor(Color.parseColor("#E5E7E9"));
                    }
                    if (orderProcess2.get("note") != null){
                        lineViewHolder.remarks.setText(orderProcess2.get("note"));
                    } else {
                        lineViewHolder.layoutLine.getLayoutParams().height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(context,20);
                        if ((position+1) == (items.size()*2)){
                            lineViewHolder.layoutLine.getLayoutParams().height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(context,0);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // An empty list gives 0 rows; otherwise the count is twice the step count, one content
            // row and one line row per step.
            if (items.size() > 0){
                return items.size()*2;
            }
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position % 2 == 0){
                return contentViewType;
            }
            return lineViewType;
        }

        /**
         * 设置数据
         * @param items items
         */
        public void setItems(List<Map<String, String>> items) {
            // A null list is ignored and the current steps stay. Otherwise the caller's own list
            // object is kept rather than copied, and all rows are rebound.
            if(items == null){
                return;
            }
            this.items = items;
            notifyDataSetChanged();
        }

        private class ContentViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;
            TextView time;

            ContentViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView)itemView.findViewById(R.id.ivProcessIcon);
                name = (TextView)itemView.findViewById(R.id.tvProcessName);
                time = (TextView)itemView.findViewById(R.id.tvProcessTime);
            }
        }

        private class LineViewHolder extends RecyclerView.ViewHolder {
            View line;
            RelativeLayout layoutLine;
            TextView remarks;
            int lineHeight;
            LineViewHolder(View itemView) {
                super(itemView);
                line = itemView.findViewById(R.id.line);
                remarks = (TextView)itemView.findViewById(R.id.tvRemarks);
                layoutLine = (RelativeLayout)itemView.findViewById(R.id.layoutLine);
                // Read before any binding changes it, so this is the height of the line layout as
                // inflated, used to restore recycled rows.
                lineHeight = layoutLine.getLayoutParams().height;
            }
        }
    }

}
