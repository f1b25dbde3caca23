/*
 * Base for a finite `ViewPager` whose page count equals the item list size. `setData` replaces the
 * items and clears the view cache, but ignores an empty list. `destroyItem` removes a page only if
 * its view was recorded in `getViewMap` under the page index. `POSITION_NONE` makes every page
 * rebuild on `notifyDataSetChanged`.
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

public abstract class BasePagerAdapter<T, S extends ViewFinder> extends PagerAdapter {

    private Context context;
    private final LayoutInflater inflater;

    private List<T> items;

    private Map<Integer, S> viewMap;

    public BasePagerAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);

        this.items = new ArrayList<>();
        viewMap = new HashMap<>();
    }


    public void setData(List<T> list) {
        // An empty list keeps the previous data, so after [A, B] a call with [] still shows two
        // pages.
        if (list.size() == 0){
            return;
        }

        items.clear();
        items.addAll(list);
        viewMap.clear();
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
        final int newPosition = position % getData().size();

        return instantiateItem(container, newPosition, items != null && items.size() > 0 ? items.get(newPosition) : null);
    }


    public abstract Object instantiateItem(@NonNull ViewGroup container, int position, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // 当前View位于滑动列表中的索引
        final int newPosition = position % getData().size();

        // Only views that subclasses stored in `viewMap` are removed here; a page never recorded
        // there stays in the container.
        if (viewMap != null && viewMap.get(newPosition) != null) {
            container.removeView(viewMap.get(newPosition).itemView);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces `ViewPager` to rebuild all pages after a data change instead of keeping old ones.
        return PagerAdapter.POSITION_NONE;
    }
}
