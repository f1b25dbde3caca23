package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.vo.TvsetResp;
import cn.fenrator.thirdparty.manager.$Image;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class StandardTvSetAdapter extends BaseAdapter {
    private Context context;
    private List<TvsetResp.DataBean.GroupListBean.GroupDetailList> details;
    /**
     * Appended unchanged to every detail link; set only by the constructor.
     */
    private String areaId ="";
    private String cityName = "";
    private String areaCode= "";
    public StandardTvSetAdapter(Context context, List<TvsetResp.DataBean.GroupListBean.GroupDetailList> items, String areaId, String cityName, String areaCode) {
        this.context = context;
        this.details = items;
        this.areaId = areaId;
        this.cityName = cityName;
        this.areaCode = areaCode;
    }
    @Override
    public int getCount() {
        return details.size();
    }
    @Override
    public Object getItem(int position) {
        return details.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StandardTvSetHolder holder = null;
        // Item content and the values the click handler uses are written on every bind, so a
        // recycled view shows this position's item. The handler reads them from the holder.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.grid_view_item_tv_standard_unit,null);
            holder=new StandardTvSetHolder();
            holder.iconView= (RecyclingImageView) convertView.findViewById(R.id.ivTvStandardIcon);
            holder.hintText= (TextView) convertView.findViewById(R.id.tvTvStandardHint);
            holder.priceText= (TextView) convertView.findViewById(R.id.tvTvStandardPrice);
            convertView.setTag(holder);
        }else{
            holder= (StandardTvSetHolder) convertView.getTag();
        }

        // Hands the icon view and the package's image value to $Image.$.
        $Image.$(holder.iconView, details.get(position).getPruImg());
        // Joins the unit price and the unit, so unit price "30" and unit "月" show as 30元/月.
        holder.priceText.setText(details.get(position).getPruUnitPrice() + "元/"+details.get(position).getPruUnit());
        holder.hintText.setText(details.get(position).getPruName());
        holder.id = details.get(position).getId();
        holder.unit = details.get(position).getPruUnit();
        holder.name = details.get(position).getPruName();
        holder.unitPrice = details.get(position).getPruUnitPrice();
        final StandardTvSetHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetUrl = "dcb://tvSetDetail?id="+ finalHolder.id;
                targetUrl = URLUtils.appendParam(targetUrl, "pruUnit", finalHolder.unit);
                targetUrl = URLUtils.appendParam(targetUrl, "pruUnitPrice", finalHolder.unitPrice);
                targetUrl = URLUtils.appendParam(targetUrl, "pruName", finalHolder.name);
                targetUrl = URLUtils.appendParam(targetUrl, "areaId", areaId);
                targetUrl = URLUtils.appendParam(targetUrl, "areaCode", areaCode);
                targetUrl = URLUtils.appendParam(targetUrl, "cityName", cityName);
                com.rallaria.router.Router.startActivity(context, targetUrl);
            }
        });

        return convertView;
    }

    /**
     * Keeps the cell's views and the package values the click handler needs. The strings stay
     * empty and id stays 0 until the first bind.
     */
    public static class StandardTvSetHolder {
        public RecyclingImageView iconView;
        public TextView hintText;
        public TextView priceText;
        public int id;
        public String unit = "";
        public String name = "";
        public String unitPrice = "";
    }

}
