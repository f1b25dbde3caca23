/*
 * Shows gas goods, one row per entry in goodsList, each with an icon, spec, unit price, quantity
 * and plus and minus buttons. Rows use either a layout the caller supplies or the default
 * list_gas_book_goods, and either one must contain the IDs the inner ViewHolder looks up. Row tap,
 * long press, plus and minus are all forwarded with the holder to one ItemClickListener. That
 * listener must be set before rows bind, because listeners are only attached while one is present.
 * The adapter only reads the quantity, so changing it and refreshing the rows is up to the
 * listener's owner.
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
import cn.fenrator.dcb.unit.basicservice.vo.GasbottleResp;
import cn.fenrator.thirdparty.manager.$Image;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class GasGoodsAdapter extends RecyclerView.Adapter<GasGoodsAdapter.ViewHolder> {

    protected List<String> imageUrls;
    private LayoutInflater inflater;
    private Context context;
    private int layoutId = 0;//为0时使用默认布局
    private ItemClickListener itemClickListener;
    /**
     * Every callback receives the holder, so the receiver reads the row position and views from
     * it.
     */
    public interface ItemClickListener {
        void onItemClick(ViewHolder holder);//item

        void onJiaClick(ViewHolder holder);//加

        void onJianClick(ViewHolder holder);//减

        void onItemLongClick(ViewHolder holder);//长按


    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Backs getItemCount and all row data. The list reference is kept, not copied.
     */
    List<GasbottleResp.DataBean.GoodsesBean> goodsList;

    public GasGoodsAdapter(Context context, List<String> imageUrls,
                           int layoutId, List<GasbottleResp.DataBean.GoodsesBean> list) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(this.context);
        this.goodsList = list;
    }

    /**
     * Leaves layoutId at 0, so the default layout is used.
     */
    public GasGoodsAdapter(Context context, List<String> imageUrls, List<GasbottleResp.DataBean.GoodsesBean> list) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.goodsList = list;
    }

    @Override
    public GasGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("TAG", "Hellow");
        // Use the custom layout if one was given
        if (layoutId != 0) {
            View view = inflater.inflate(layoutId, parent, false);
            return new GasGoodsAdapter.ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_gas_book_goods,
                    parent, false);
            return new GasGoodsAdapter.ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        $Image.$(holder.mImageGoodsIcon, goodsList.get(position).getIcon() + "");
        holder.mTitle.setText(goodsList.get(position).getSpec());
        holder.mPrice.setText(goodsList.get(position).getUnitPrice());
        // A quantity of 0 hides both the number and the minus button, leaving only plus. For
        // example, a count of 3 shows "3" with minus visible.
        if (goodsList.get(holder.getPosition()).getGoodsnum() == 0) {
            holder.mNumber.setText("");
            holder.mNumber.setVisibility(View.GONE);
            holder.mImgJian.setVisibility(View.GONE);
        } else {
            // Concatenating with "" turns the numeric count into the String that setText expects.
            holder.mNumber.setText(goodsList.get(holder.getPosition()).getGoodsnum() + "");
            holder.mNumber.setVisibility(View.VISIBLE);
            holder.mImgJian.setVisibility(View.VISIBLE);
        }
        // Listeners are reattached on every bind and replace those left from the holder's previous
        // row.
        bindClickListeners(holder);
    }

    /**
     * 点击或长按事件监听
     *
     * @param holder
     */
    protected void bindClickListeners(final ViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(holder);
                    // Returning true consumes the long press, so the normal click callback does
                    // not also fire.
                    return true;
                }
            });
            holder.mImgJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onJiaClick(holder);
                }
            });
            holder.mImgJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onJianClick(holder);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * This inner non-static class keeps a reference to its adapter. Its views are found once, when
     * the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclingImageView mImageGoodsIcon;//订单商品图片
        public TextView mTitle;
        public TextView mPrice;
        public ImageView mImgJia;//加号按钮
        public ImageView mImgJian;//减号按钮
        public TextView mNumber;//订单商品数量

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
}
