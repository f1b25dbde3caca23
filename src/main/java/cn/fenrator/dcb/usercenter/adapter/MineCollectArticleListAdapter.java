/*
 * RecyclerView adapter for collected articles. Each row shows the title, type plus collect date,
 * and a select icon whose visibility follows the item's edit flag and whose selected state follows
 * its select flag. setArticleData keeps the caller's list and refreshes all rows. When a listener
 * is set, clicks, long clicks and select-icon taps are forwarded to the single
 * OnItemActionListener with the holder and position captured at bind time.
 */
package cn.fenrator.dcb.usercenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenrator.dcb.usercenter.model.AccountCollectArticleBean;
import cn.fenrator.useraccount.R;

import java.util.ArrayList;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class MineCollectArticleListAdapter extends RecyclerView.Adapter<MineCollectArticleListAdapter.MineCollectArticleViewHoder> {

    /**
     * Holds the caller's list reference; it is null until setArticleData receives a non-null list.
     */
    private ArrayList<AccountCollectArticleBean.DataBean> articles;
    private Context context;
    private OnItemActionListener itemListener;

    /**
     * Must be set before rows are bound, because bindItemListeners attaches handlers only when a
     * listener exists. Rows bound earlier keep no handlers until they are rebound.
     */
    public void setOnItemClickListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public MineCollectArticleListAdapter(Context context) {
        this.context = context;
    }

    public void setArticleData(ArrayList<AccountCollectArticleBean.DataBean> articles) {
        // A null argument is ignored and the previous data is kept, so passing null cannot clear
        // the list.
        if (articles == null) return;
        this.articles = articles;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MineCollectArticleViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_mine_article_adapter, parent, false);
        return new MineCollectArticleViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineCollectArticleViewHoder holder, int position) {
        holder.titleView.setText(articles.get(position).getTitle());
        // Type and collect date share one text view, separated by two spaces.
        holder.typeView.setText(articles.get(position).getType() + "  " + articles.get(position).getCollectDate());
        // Visibility is set in both branches because RecyclerView reuses holders; skipping one
        // branch would leave the previous item's state on the row.
        if (articles.get(position).isEdit()) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.selectIcon.setSelected(articles.get(position).isSelect());
        bindItemListeners(holder, position);
    }


    /**
     * 绑定 item 操作
     *
     * @param holder   holder
     * @param position 位置
     */
    protected void bindItemListeners(final MineCollectArticleViewHoder holder, final int position) {
        // position is fixed when the row is bound, so if items move without a rebind, the
        // callbacks report the index from that bind.
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(holder, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemListener.onItemLongClick(holder, position);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });

            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemButtonClick(holder, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView requests no binds before data
        // arrives.
        return articles == null ? 0 : articles.size();
    }

    public class MineCollectArticleViewHoder extends RecyclerView.ViewHolder {

        private RecyclingImageView selectIcon;
        private TextView titleView, typeView;


        public MineCollectArticleViewHoder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.img_select_icon);
            titleView = itemView.findViewById(R.id.tv_article_title);
            typeView = itemView.findViewById(R.id.tv_article_type);
        }
    }

    /**
     * All three callbacks receive the bound holder and the position captured when the row was
     * bound.
     */
    public interface OnItemActionListener {
        void onItemClick(MineCollectArticleListAdapter.MineCollectArticleViewHoder holder, int position);

        void onItemLongClick(MineCollectArticleListAdapter.MineCollectArticleViewHoder holder, int position);

        void onItemButtonClick(MineCollectArticleListAdapter.MineCollectArticleViewHoder holder, int position);
    }
}
