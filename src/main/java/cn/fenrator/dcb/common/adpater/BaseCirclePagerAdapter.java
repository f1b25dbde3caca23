/*
 * Base for an endlessly cycling `ViewPager`. `getCount` reports `Integer.MAX_VALUE` whenever data
 * exists, and each requested position is mapped back onto the item list by modulo. `setData`
 * stores the list twice and clears the view cache. Subclasses may record views in `getViewMap`,
 * and `instantiateItem` detaches the cached view for an index before building that page again.
 * `POSITION_NONE` makes every page rebuild on `notifyDataSetChanged`.
 */
package cn.fenrator.dcb.common.adpater;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCirclePagerAdapter<T, S extends ViewFinder> extends PagerAdapter {

    private Context context;
    private final LayoutInflater inflater;

    private List<T> items;

    /**
     * Views keyed by item index. Subclasses may fill it through `getViewMap`, and `setData` clears
     * it.
     */
    private Map<Integer, S> viewMap;

    public BaseCirclePagerAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);

        this.items = new ArrayList<>();
        viewMap = new HashMap<>();
    }


    /**
     * Every list is stored twice, so [A] becomes [A, A] and [A, B] becomes [A, B, A, B]. Even a
     * single ad then has a second page to scroll to. An empty list leaves the items empty, so the
     * count is 0.
     */
    public void setData(List<T> list) {
        // 即使只有一个广告，也要多添加一个，避免无法滚动
        if (list.size() > 1) {
            items.clear();
            items.addAll(list);
            items.addAll(list);
            viewMap.clear();

        } else {
            items.clear();
            items.addAll(list);
            items.addAll(list);
            viewMap.clear();
        }
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<T> getData() {
        return items;
    }

    public Map<Integer, S> getViewMap() {
        return viewMap;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // 当前View位于滑动列表中的索引
        final int newPosition = position % items.size();

        // Position 7 with 4 stored items maps to index 3. Any cached view for that index is
        // removed from the container first, so a recycled index does not leave an old view
        // attached.
        if (viewMap != null && viewMap.get(newPosition) != null) {
            container.removeView(viewMap.get(newPosition).itemView);
        }

        // The mapped index, not the raw pager position, is what subclasses receive.
        return instantiateItem(container, newPosition, items != null && items.size() > 0 ? items.get(newPosition) : null);
    }


    public abstract Object instantiateItem(@NonNull ViewGroup container, int position, T item);

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @Override
    public int getCount() {
        // With data, the count is effectively endless, and modulo mapping repeats the items.
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces `ViewPager` to rebuild all pages after a data change instead of keeping old ones.
        return POSITION_NONE;
    }
}
