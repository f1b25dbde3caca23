/*
 * Shows goods as rows with an icon, a title, a price, a chosen count and add and remove buttons.
 * Binding reads each GoodsListBean from goods: a count of zero hides both the count and the remove
 * button, and any other count shows them. Row taps, long presses and the add and remove buttons
 * all go to one ItemClickListener together with the holder. Listeners are attached only while
 * binding and only when one is set, so it should be set before rows are bound.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.unit.basicservice.vo.WaterBotttleResp;
import cn.fenrator.thirdparty.manager.$Image;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * 水饮
 */

public class WaterGoodsAdapter extends RecyclerView.Adapter<WaterGoodsAdapter.ViewHolder> {
    protected List<String> names;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backs getItemCount and every bind, so it must not be null.
     */
    List<WaterBotttleResp.DataBean.GoodsListBean> goods;
    private ItemClickListener itemClickListener;

    /**
     * Takes effect for rows bound after this call; rows already on screen keep the listeners from
     * their last bind.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public WaterGoodsAdapter(Context context, List<String> names, List<WaterBotttleResp.DataBean.GoodsListBean> goods) {
        this.names = names;
        this.context = context;
        // The inflater is built here from the given context, so that context must not be null.
        inflater = LayoutInflater.from(this.context);
        this.goods = goods;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("TAG", "Hellow");
        View view = inflater.inflate(R.layout.item_water_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Concatenation with an empty string turns the picture value into a String before it is
        // passed to $Image.$.
        String pic = "" + goods.get(position).getPicUrl();
        $Image.$(holder.mImageGoodsIcon, pic);
        holder.mTitle.setText(goods.get(position).getName());
        holder.mPrice.setText(goods.get(position).getPrice());
        // A count of zero hides the count and the remove button together, so no row shows a remove
        // control with nothing to remove; a count of 2 shows "2" and both views.
        if (goods.get(holder.getPosition()).getGoodsnum() == 0) {
            holder.mNumber.setText("");
            holder.mNumber.setVisibility(View.GONE);
            holder.mImgJian.setVisibility(View.GONE);
        } else {
            // Appending "" turns the int into a String, since setText(int) would treat the number
            // as a string resource id.
            holder.mNumber.setText(goods.get(holder.getPosition()).getGoodsnum() + "");
            holder.mNumber.setVisibility(View.VISIBLE);
            holder.mImgJian.setVisibility(View.VISIBLE);
        }
        bindClickListeners(holder);
    }

    /**
     * Runs on each bind so the listeners capture the current holder; when no listener is set,
     * nothing is attached.
     */
    protected void bindClickListeners(final ViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(holder);
                    // Returning true consumes the long press, so it does not also fire as a normal
                    // click.
                    return true;
                }
            });
            holder.mImgJia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onAddClick(holder);
                }
            });
            holder.mImgJian.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onRemoveClick(holder);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclingImageView mImageGoodsIcon;
        public TextView mTitle, mNumber;
        public TextView mPrice;
        public ImageView mImgJia, mImgJian;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageGoodsIcon = (RecyclingImageView) itemView.findViewById(R.id.item_menu_content_img);
            mTitle = (TextView) itemView.findViewById(R.id.item_menu_content_title);
            mPrice = (TextView) itemView.findViewById(R.id.item_menu_content_price);
            mImgJia = (ImageView) itemView.findViewById(R.id.item_menu_content_jia);
            mImgJian = (ImageView) itemView.findViewById(R.id.item_menu_content_jian);
            mNumber = (TextView) itemView.findViewById(R.id.item_menu_content_number);
        }
    }

    /**
     * Each callback receives the holder, from which the receiver can read the row's position and
     * views.
     */
    public interface ItemClickListener {
        void onItemClick(ViewHolder holder);

        void onItemLongClick(ViewHolder holder);

        void onAddClick(ViewHolder holder);

        void onRemoveClick(ViewHolder holder);
    }

}
