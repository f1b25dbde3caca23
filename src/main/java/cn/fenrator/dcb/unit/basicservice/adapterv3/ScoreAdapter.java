/*
 * Shows a list of apps as icon and name cells inflated from score_item_layout. Tapping a cell
 * calls AppMarketUtils.openMarketDetail with a fixed first argument, that app's packageName and
 * the context. The list is kept as the reference passed in, and a null list gives zero items.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.unit.basicservice.market.AppMarketUtils;
import cn.fenrator.dcb.unit.basicservice.model.AppInfo;

import java.util.ArrayList;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.GridViewHolder> {

    private ArrayList<AppInfo> appList;
    private Context context;

    public ScoreAdapter(ArrayList<AppInfo> resultBeans, Context context) {
        this.context = context;
        this.appList = resultBeans;
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With the parent passed and attachToRoot false, the item gets layout params from the
        // RecyclerView without being added to it; the RecyclerView adds it later.
        View view = LayoutInflater.from(context).inflate(R.layout.score_item_layout, viewGroup, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder gridViewHolder, int i) {
        // Icon and name are read from appList at the bound index on every bind, so changes to the
        // list show once the row is rebound.
        gridViewHolder.iconView.setImageDrawable(this.appList.get(i).getAppIcon());
        gridViewHolder.contentView.setText(this.appList.get(i).getAppName());
        // A new listener replaces the previous one on each bind; it reads packageName from appList
        // at index i when clicked.
        gridViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMarketUtils.openMarketDetail("net.ixuchang", appList.get(i).packageName, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return null == this.appList ? 0 : this.appList.size();
    }

    /**
     * Holds the icon and text views found once when the holder is created, so binding does no view
     * lookups.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView contentView;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_icon);
            contentView = itemView.findViewById(R.id.txt_content);
        }
    }
}
