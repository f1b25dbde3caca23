/*
 * Lists TV package groups, each row showing the group name above a GridView. Every bind creates a
 * new StandardTvSetAdapter over that group's detail list and passes it the area id, city name and
 * area code held here, so the nested cells can build their detail links.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.unit.basicservice.vo.TvsetResp;

import java.util.List;

public class TvSetAdapter extends BaseAdapter {
    private Context context;
    private List<TvsetResp.DataBean.GroupListBean> groups;
    /**
     * Passed through unchanged to each nested adapter.
     */
    private String areaId = "";
    private String cityName = "";
    private String areaCode = "";
    public TvSetAdapter(Context context, List<TvsetResp.DataBean.GroupListBean> groups, String areaId, String cityName, String areaCode) {
        this.context = context;
        this.groups =groups;
        this.areaId = areaId;
        this.cityName = cityName;
        this.areaCode = areaCode;
    }
    @Override
    public int getCount() {
        return groups.size();
    }
    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TvSetHolder holder;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.listview_item_tv_set,null);
            holder=new TvSetHolder();
            convertView.setTag(holder);
        }else{
            holder= (TvSetHolder)convertView.getTag();
        }
        // Both views are looked up again on every bind, which overwrites the holder's fields.
        holder.title= (TextView) convertView.findViewById(R.id.tv_tv_set_title);
        holder.gridView= (GridView)convertView.findViewById(R.id.level_gridView);

        // Because a new nested adapter is made on every bind, a recycled row shows the current
        // group's packages and not the ones it showed before.
        StandardTvSetAdapter adapter = new StandardTvSetAdapter(context, groups.get(position).getGroupDetailList(), areaId, cityName, areaCode);
        holder.gridView.setAdapter(adapter);
        holder.title.setText(groups.get(position).getGroupName());
        return convertView;
    }

    public static class TvSetHolder{
        public TextView title;
        public GridView gridView;
    }
}
