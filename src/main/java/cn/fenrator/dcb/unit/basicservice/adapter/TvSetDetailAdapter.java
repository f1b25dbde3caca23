/*
 * Shows a single list row holding a WebView that renders the HTML string given at construction.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import cn.fenrator.basicservice.R;

public class TvSetDetailAdapter extends BaseAdapter {
    private Context context;
    private String html ="";
    public TvSetDetailAdapter(Context context, String html) {
        this.context = context;
        this.html = html;
    }
    /**
     * Returns the position itself as the item, since the only content is the stored HTML.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TvSetDetailHolder holder;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.listview_item_tv_set_detail,null);
            holder=new TvSetDetailHolder();
            convertView.setTag(holder);
        }else{
            holder= (TvSetDetailHolder)convertView.getTag();
        }
        holder.webView= (WebView)convertView.findViewById(R.id.wv_tv_order);
        // Uses a null base URL and utf-8 encoding. The same HTML is reloaded every time the row is
        // bound.
        holder.webView.loadDataWithBaseURL(null, this.html, "text/html", "utf-8", null);

        return convertView;
    }

    /**
     * Always reports one row, so getView is only asked for position 0.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class TvSetDetailHolder{
        public WebView webView;
    }
}
