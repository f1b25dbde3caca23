/*
 * Connects LoadMoreAdapter to AdapterViewHolder: data rows are inflated from layoutResId or
 * recycled through AdapterViewHolder.get, and binding is forwarded to convert. convert does
 * nothing unless a subclass overrides it or overrides bindViewHolder instead.
 */
package cn.fenrator.dcb.common.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseViewHolderAdapter<T> extends LoadMoreAdapter<T, AdapterViewHolder> {
	public BaseViewHolderAdapter(Context context, int layoutResId, List<T> items) {
		super(context, layoutResId, items);
	}

	@Override
	protected AdapterViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
		// Only data rows reach here, and the list recycles views per view type, so a non-null
		// convertView is an earlier data row whose tag is a holder.
		AdapterViewHolder holder = AdapterViewHolder.get(context, convertView, parent, layoutResId, position);
		return holder;
	}

	@Override
	protected void bindViewHolder(AdapterViewHolder holder, T data) {
		convert(holder, data);
	}

	/**
	 * Row binding for the adapters that override convert instead of bindViewHolder.
	 */
	protected void convert(AdapterViewHolder holder, T data) {
	}
}
