/*
 * List adapter that keeps its own copy of the items and, while hasFooter is true, adds one extra
 * row holding a centered progress spinner. Positions below items.size() are data rows of type 0,
 * built by the subclass's createViewHolder and bindViewHolder. The position after the last item is
 * the footer, type 1. addItem, addItems, removeItem and clear change the copy and then call
 * notifyDataSetChanged.
 */
package cn.fenrator.dcb.common.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T, H extends AdapterViewHolder> extends BaseAdapter {

    protected static final String TAG = "d";
    protected  Context context;
    protected  int layoutResId;

    protected final List<T> items;
    /**
     * Changing this alters getCount, so the list must be told through notifyDataSetChanged, which
     * this class does not call on its own.
     */
    protected boolean hasFooter = false;

    public LoadMoreAdapter(Context context, int layoutResId, List<T> items) {

        // A copy, so later changes to the caller's list are not seen here; null becomes an empty
        // list.
        this.items = (items == null) ? new ArrayList<T>() : new ArrayList<T>(items);
        this.context = context;
        this.layoutResId = layoutResId;

    }


    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle footers and data rows separately, so a data row
        // never receives the spinner FrameLayout as convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 超出数据范围的位置是加载中的底部视图
        return position >= items.size() ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // The footer row cannot be clicked or selected.
        return position < items.size();
    }

    @Override
    public int getCount() {
        // With 10 items and hasFooter set, this returns 11, and position 10 is the footer.
        int s = hasFooter ? 1 : 0;
        return items.size() + s;
    }

    @Override
    public T getItem(int i) {
        if (i >= items.size()) {
            return null;
        }
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            H viewHolder = createViewHolder(position, convertView, parent);
            T data = getItem(position);
            // 绑定数据,读取数据
            bindViewHolder(viewHolder, data);
            // The bound item is stored on the holder after binding.
            viewHolder.setTag(data);
            return viewHolder.getConvertView();

        } else {
            View item = createLoadingView(convertView, parent);
            return item;
        }

    }

    private View createLoadingView(View convertView, ViewGroup parent) {
        View item;
        // A recycled footer is reused as it is, because its spinner content never changes.
        if (convertView == null) {
            FrameLayout frameLayout = new FrameLayout(context);
            item = frameLayout;
            frameLayout.setForegroundGravity(Gravity.CENTER);
            frameLayout.addView(new ProgressBar(context));
        } else {
            item = convertView;
        }
        return item;
    }

    protected abstract H createViewHolder(int position, View convertView, ViewGroup parent);

    protected abstract void bindViewHolder(H holder, T data);

    public void addItem(T data) {
        items.add(data);
        notifyDataSetChanged();

    }

    public void addItems(List<T> data) {
        // data must not be null, since ArrayList.addAll throws NullPointerException for a null
        // collection.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void removeItem(T data) {
        // Removes only the first equal element; if none matches, the list is unchanged but the
        // data set is still notified.
        items.remove(data);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


}
