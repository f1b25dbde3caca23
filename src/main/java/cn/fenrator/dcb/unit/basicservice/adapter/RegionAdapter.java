/*
 * Shows an array of region names as a list with one name per row, using the array index as both
 * the item id and the position.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenrator.basicservice.R;

public class RegionAdapter extends BaseAdapter {
    private Context context;
    private String[] regions;
    /**
     * @param regions 地区名
     */
    public RegionAdapter(Context context, String[] regions) {
        this.context = context;
        this.regions = regions;
    }
    @Override
    public int getCount() {
        return regions.length;
    }
    @Override
    public Object getItem(int position) {
        // Both getItem and getRegion read the array directly, so a position outside 0 to length-1
        // throws ArrayIndexOutOfBoundsException.
        return getRegion(position);
    }

    public String getRegion(int position) {
        return regions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegionHolder holder;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.listview_item_region,null);
            holder=new RegionHolder();
            convertView.setTag(holder);
        }else{
            holder= (RegionHolder)convertView.getTag();
        }

        // The text view is looked up again on every bind, so the tagged holder only carries the
        // reference from the latest call.
        holder.regionName= (TextView)convertView.findViewById(R.id.regionName);

        holder.regionName.setText(regions[position]);
        return convertView;

    }

    /**
     * Tagged onto each inflated row view.
     */
    public static class RegionHolder{
        public TextView regionName;
    }
}
