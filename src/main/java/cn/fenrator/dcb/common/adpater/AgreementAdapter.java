/*
 * Lists `JurisdictionInfo` entries in a `RecyclerView`, showing each one as an icon, a name and a
 * description. Each row comes from `jurisdiction_item_layout`, and its three child views are
 * looked up once per holder.
 */
package cn.fenrator.dcb.common.adpater;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.model.JurisdictionInfo;

import java.util.ArrayList;

public class AgreementAdapter extends RecyclerView.Adapter<AgreementAdapter.JurisdictionViewHoder>{

    /**
     * The list is kept by reference, so later changes to it appear only after the adapter is
     * notified.
     */
    private ArrayList<JurisdictionInfo> jurisdictionList;
    private Context context;

    public AgreementAdapter(ArrayList<JurisdictionInfo> jurisdictionList, Context context) {
        this.jurisdictionList = jurisdictionList;
        this.context = context;
    }

    @NonNull
    @Override
    public JurisdictionViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.jurisdiction_item_layout, parent, false);
        return new JurisdictionViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JurisdictionViewHoder holder, final int position) {
        // The image field is a drawable resource id, set directly rather than loaded from a URL.
        holder.iconView.setImageResource(jurisdictionList.get(position).getJurisdiction_img());
        holder.nameView.setText(jurisdictionList.get(position).getJurisdiction_name());
        holder.contentView.setText(jurisdictionList.get(position).getJurisdiction_content());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data exists.
        return jurisdictionList == null ? 0 : jurisdictionList.size();
    }

    /**
     * Caches the icon, name and content views so binding a row needs no lookups.
     */
    public class JurisdictionViewHoder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private TextView contentView;

        public JurisdictionViewHoder(@NonNull View itemView) {
            super(itemView);
            iconView= itemView.findViewById(R.id.jurisdiction_img);
            nameView= itemView.findViewById(R.id.jurisdiction_name);
            contentView= itemView.findViewById(R.id.jurisdiction_content);
        }
    }
}
