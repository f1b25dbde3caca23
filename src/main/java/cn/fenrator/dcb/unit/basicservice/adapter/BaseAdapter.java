/*
 * Generic RecyclerView adapter base that holds a list of items and leaves the layout, binding and
 * clickability of each row to subclasses. The layout resource ID that getLayoutID returns for a
 * position also serves as its view type, so onCreateViewHolder inflates the view type directly.
 * onBindViewHolder looks up the item, wires a row click to onItemClick when clickable() allows it,
 * then calls onBindView. The data methods change the list in place and never notify the
 * RecyclerView, so callers must do that.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private List<T> items;
    private Context context;

    /**
     * Leaves context null, so getContext returns null for adapters built this way.
     */
    public BaseAdapter() {
        items = new ArrayList<>();
    }

    public BaseAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so setData, addData and clearData later modify that same
     * list.
     */
    public BaseAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here is the layout resource ID from getLayoutID, not an index.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        final T item = items != null ? items.get(position) : null;
        if (clickable()) {
            holder.getConvertView().setClickable(true);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. Each bind replaces the previous
                    // listener.
                    onItemClick(v, item, position);
                }
            });
        }
        // Subclasses receive the holder's layout position rather than the position argument.
        onBindView(item, holder, holder.getLayoutPosition());
    }

    @Override
    public int getItemViewType(int position) {
        return getLayoutID(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void onItemClick(View v, T item, int position) {

    }

    public abstract void onBindView(T item, BaseViewHolder holder, int position);


    public abstract int getLayoutID(int position);

    public abstract boolean clickable();

    /**
     * Null input leaves the current items untouched. Otherwise the contents are replaced while the
     * list reference stays the same.
     */
    public void setData(List<T> newData) {
        if (newData != null) {
            items.clear();
            items.addAll(newData);
        }
    }

    public void addData(List<T> newData) {
        if (newData != null) {
            items.addAll(newData);
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (items != null) {
            items.clear();
        }
    }

    public Context getContext() {
        return context;
    }

}
