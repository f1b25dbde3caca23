/*
 * Base for `RecyclerView` adapters in which each item's view type is its layout resource id.
 * `getItemViewType` returns `getLayoutID`, and `onCreateViewHolder` inflates that id directly.
 * Subclasses bind rows in `onBindView` and can handle taps in `onItemClick` when `clickable()`
 * returns true.
 */
package cn.fenrator.dcb.common.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `viewType` is a layout resource id, because `getItemViewType` returns `getLayoutID`.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (clickable()) {
            holder.getConvertView().setClickable(true);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The position is read when the tap happens, not when the row was bound, so
                    // taps stay correct after moves. A tap during removal or a pending layout
                    // yields `NO_POSITION` and is dropped.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        onItemClick(v, current);
                    }
                }
            });
        }
        // Binding uses the holder's layout position rather than the `position` argument.
        onBindView(holder, holder.getLayoutPosition());
    }

    /**
     * return true if you want  to handle Item click yourself
     */
    public abstract boolean clickable();

    public abstract int getLayoutID(int position);

    public abstract void onBindView(BaseViewHolder viewHolder, int position);


    @Override
    public int getItemViewType(int position) {
        return getLayoutID(position);
    }

    /**
     * No-op by default, so subclasses that return true from `clickable()` override this to react
     * to taps.
     */
    public void onItemClick(View v, int position){}

}
