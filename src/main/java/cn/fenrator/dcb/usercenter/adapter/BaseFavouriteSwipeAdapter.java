/*
 * Abstract, raw-typed base for draggable favourite lists whose two constructors only hand the
 * data, and optionally a layout resource, to BaseItemDraggableAdapter.
 */
package cn.fenrator.dcb.usercenter.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;

import java.util.List;

public abstract class BaseFavouriteSwipeAdapter extends BaseItemDraggableAdapter {
    public BaseFavouriteSwipeAdapter(List data) {
        super(data);
    }

    public BaseFavouriteSwipeAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
}
