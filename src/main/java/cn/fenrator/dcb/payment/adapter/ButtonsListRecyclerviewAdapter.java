/*
 * Binds a list of order buttons into a RecyclerView, one row per entry, showing each entry's
 * button name on a text view with a state-list background. Clicks are passed with the bound
 * position to the one listener registered through setOnItemClickListener. That listener must be
 * set before any row is tapped, because the click handler calls it without a null check.
 */
package cn.fenrator.dcb.payment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenrator.dcb.unit.basicservice.vo3.OrderCommerceDetailResp;

import com.icbc.ndf.jft.R;

import java.util.List;

public class ButtonsListRecyclerviewAdapter extends RecyclerView.Adapter<ButtonsListRecyclerviewAdapter.ViewHolder> {


    private Context context;
    /**
     * Held by reference as the data set. Binding and getItemCount both read it directly, so it
     * must not be null, and changes to it only show after the usual RecyclerView notify call.
     */
    private List<OrderCommerceDetailResp.DataBean.ButtonListBean> buttons;
    private OnItemClickListener itemClickListener;

    public ButtonsListRecyclerviewAdapter(Context context, List<OrderCommerceDetailResp.DataBean.ButtonListBean> buttons) {
        this.context = context;
        this.buttons = buttons;
    }

    @NonNull
    @Override
    public ButtonsListRecyclerviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_button_recycle,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ButtonsListRecyclerviewAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.button.setText(buttons.get(position).getButtonName());
        viewHolder.button.setText(buttons.get(position).getButtonName());
        // The common module's selector drawable is applied on every bind, so each row gets the
        // same background whatever a recycled view held before.
        viewHolder.button.setBackground(this.context.getResources().getDrawable(cn.fenrator.dcb.common.R.drawable.selector_order_btn_bg));
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the position captured when the row was bound, so the listener receives
                // the index into buttons as of the last bind.
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView button;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a TextView with id btnFirst, since the cast and every
            // later bind rely on it.
            button = (TextView) itemView.findViewById(R.id.btnFirst);
        }
    }
    
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
