/*
 * Wraps one inflated list row and caches its child views by id, so repeated binds skip
 * findViewById. The static get either inflates a new row, tagging the row view with its holder, or
 * recovers the holder from a recycled row's tag and updates its position. Each setter looks up the
 * child through findViewCached, does nothing when the id is not found, and returns this so calls
 * can be chained.
 */
package cn.fenrator.dcb.common.adpater;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.thirdparty.manager.$Image;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public  class AdapterViewHolder {
	/**
	 * Cache of child views keyed by view id; an id that is not found is stored as null, which
	 * reads back as a miss, so it is looked up again on every call.
	 */
	private final SparseArray<View> views;
	private View itemView;
	private final Context context;
	/**
	 * 当前的位置
	 */
	private int position;
	/**
	 * Set by LoadMoreAdapter.getView to the item last bound to this row; it is separate from the
	 * row view's own tag, which holds the holder.
	 */
	Object tag;

	protected AdapterViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.context = context;
		this.position = position;
		this.views = new SparseArray<View>();
		itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get depends on this tag to find the holder again when the list hands the row back as
		// convertView.
		itemView.setTag(this);

	}

	/**
	 * A non-null convertView must be a row made by this class, since its tag is cast to
	 * AdapterViewHolder; any other view gives a ClassCastException or a null holder.
	 */
	static AdapterViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new AdapterViewHolder(context, parent, layoutId, position);
		}
		AdapterViewHolder holder = (AdapterViewHolder) convertView.getTag();
		holder.position = position;
		return holder;
	}


	public <T extends View> T findView(int viewId) {
		return findViewCached(viewId);
	}

	public AdapterViewHolder setText(int viewId, CharSequence value) {
		TextView view = findViewCached(viewId);
		if (view != null) {
			view.setText(value);
		}
		return this;
	}

	public AdapterViewHolder setTextSize(int viewId, int value) {
		TextView view = findViewCached(viewId);
		if (view != null) {
			view.setTextSize(value);
		}
		return this;
	}


	public AdapterViewHolder setImageResource(int viewId, int imageResId) {
		ImageView view = findViewCached(viewId);
		// A resource id of zero or less is ignored, so a recycled row keeps whatever image it
		// showed before.
		if (view != null && imageResId > 0) {
			view.setImageResource(imageResId);
		}
		return this;
	}


	public AdapterViewHolder setBackgroundColor(int viewId, int color) {
		View view = findViewCached(viewId);
		if (view != null) {
			view.setBackgroundColor(color);
		}
		return this;
	}

	public AdapterViewHolder setBackgroundResource(int viewId, int resId) {
		View view = findViewCached(viewId);
		if (view != null) {
			view.setBackgroundResource(resId);
		}
		return this;
	}

	public AdapterViewHolder setTextColor(int viewId, int textColor) {
		TextView view = findViewCached(viewId);
		if (view != null) {
			view.setTextColor(textColor);
		}
		return this;
	}


	public AdapterViewHolder loadImage(int viewId, String path) {
		RecyclingImageView imageView = findViewCached(viewId);
		if (imageView != null) {
			$Image.$(imageView,path);
		}
		return this;
	}

	public AdapterViewHolder loadImage2(int viewId, String path) {
		RecyclingImageView imageView = findViewCached(viewId);
		if (imageView != null) {
			$Image.$(imageView,path);
		}
		return this;
	}

	public AdapterViewHolder setVisible(int viewId, boolean visible) {
		View view = findViewCached(viewId);
		if (view != null) {
			// GONE rather than INVISIBLE, so a hidden child takes no space in the row layout.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	public AdapterViewHolder setOnClickListener(int viewId, View.OnClickListener clickListener) {
		View view = findViewCached(viewId);

		if (view != null) {
			view.setOnClickListener(clickListener);
		}
		return this;
	}


	public AdapterViewHolder setChecked2(int viewId, boolean checked) {
		View view = findViewCached(viewId);

		if (view != null) {
			// Only CompoundButton and CheckedTextView are handled; any other view type with this
			// id is left unchanged.
			if (view instanceof CompoundButton) {
				((CompoundButton) view).setChecked(checked);
			} else if (view instanceof CheckedTextView) {
				((CheckedTextView) view).setChecked(checked);
			}
		}
		return this;
	}

	public View getConvertView() {
		return this.itemView;
	}

	/**
	 * The cast is unchecked, so a wrong type fails at the caller's assignment; for example,
	 * setText on an ImageView id throws ClassCastException there.
	 */
	protected <T extends View> T findViewCached(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}


	/**
	 * Stores the object on the holder only; the row view's tag still points to the holder.
	 */
	public void setTag(Object obj) {
		this.tag = obj;
	}

}
