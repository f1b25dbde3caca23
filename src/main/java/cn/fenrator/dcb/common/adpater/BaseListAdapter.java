/*
 * Minimal list adapter over a caller-supplied list: getCount and getItem tolerate a null list and
 * out-of-range indexes, while getView reads the item and hands row building to the subclass's
 * getItemView.
 */
package cn.fenrator.dcb.common.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract  class BaseListAdapter<T> extends BaseAdapter {
    private List<T> items;
    private Context context;
    private LayoutInflater inflater;

    public BaseListAdapter(List<T> items, Context context) {
        // The list is kept by reference, so changes made by the caller appear after
        // notifyDataSetChanged.
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int i) {
        return (items != null && i >= 0 && i < items.size()) ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // No bounds or null check here; with a null list getCount is 0, so the list does not call
        // this.
        T t = items.get(i);
        return this.getItemView(t, i, view, viewGroup);
    }

    public abstract View getItemView(T t, int position, View view, ViewGroup parent);

    public LayoutInflater getInflater() {
        return inflater;
    }

    public Context getContext() {
        return context;
    }
}
