/*
 * `RecyclerView` holder that looks up child views by id on first use and caches them in a
 * `SparseArray`. Chainable setters for text, colour, background and visibility all return this
 * holder. The `Visibility` annotation limits `setVisibility` to the three constants, whose values
 * match Android's `View.GONE`, `View.INVISIBLE` and `View.VISIBLE`.
 */
package cn.fenrator.dcb.common.adpater;

import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int GONE = 8;
    public static final int INVISIBLE = 4;
    public static final int VISIBLE = 0;
    protected final SparseArray<View> views;
    protected View convertView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<View>();
        this.convertView = itemView;
    }

    /**
     * The first request for an id searches the item view, and later requests reuse the cached
     * view. The return type is chosen by the caller through an unchecked cast, so asking for the
     * wrong view class fails at the caller's assignment.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public BaseViewHolder setBgColor(@IdRes int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }
    public BaseViewHolder setBgDrawable(@IdRes int viewId, Drawable drawable) {
        getView(viewId).setBackground(drawable);
        return this;
    }

    public BaseViewHolder setText(@IdRes int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * The value goes to `TextView.setTextSize(float)`, which treats it as a size in scaled pixels.
     */
    public BaseViewHolder setTextSize(@IdRes int viewId, int unit) {
        ((TextView) getView(viewId)).setTextSize(unit);
        return this;
    }

    public BaseViewHolder setVisibility(@IdRes int viewId, @Visibility int visibility) {
        // Any value other than the three constants leaves the view's visibility unchanged.
        switch (visibility){
            case View.VISIBLE:
                getView(viewId).setVisibility(View.VISIBLE);
                break;
            case View.INVISIBLE:
                getView(viewId).setVisibility(View.INVISIBLE);
                break;
            case View.GONE:
                getView(viewId).setVisibility(View.GONE);
                break;
        }
        return this;
    }

    public BaseViewHolder setTextColor(int viewId,int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    /**
     * Source-only `IntDef`: lint checks callers of `setVisibility`, and nothing of it is kept at
     * runtime.
     */
    @IntDef({VISIBLE, INVISIBLE, GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

}
