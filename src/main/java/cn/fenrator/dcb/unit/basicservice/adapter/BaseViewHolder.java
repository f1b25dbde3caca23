/*
 * View holder that finds child views by ID once and caches them, plus chainable setters for
 * background, text, text size, text color and visibility. Every setter goes through getView, so a
 * recycled row that is bound again reuses the cached lookups instead of searching its view tree
 * again.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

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

    protected View convertView;

    /**
     * Maps view IDs to the child views found in this row. getView fills it lazily.
     */
    protected final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    /**
     * On a miss, findViewById runs and its result is stored. A null result still counts as a miss,
     * so it is searched again on the next call. The cast is unchecked, so a wrong target type
     * fails only where the caller uses the result.
     */
    public <T extends View> T getView(@IdRes int layoutId) {
        View result = views.get(layoutId);
        if (result == null) {
            result = convertView.findViewById(layoutId);
            views.put(layoutId, result);
        }
        return (T) result;
    }

    public View getConvertView() {
        return convertView;
    }

    public BaseViewHolder setBgColor(@IdRes int layoutId, int color) {
        getView(layoutId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBgDrawable(@IdRes int layoutId, Drawable drawable) {
        getView(layoutId).setBackground(drawable);
        return this;
    }


    public BaseViewHolder setText(@IdRes int layoutId, String msg) {
        ((TextView) getView(layoutId)).setText(msg);
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the value in scaled pixels.
     */
    public BaseViewHolder setTextSize(@IdRes int layoutId, int size) {
        ((TextView) getView(layoutId)).setTextSize(size);
        return this;
    }

    public BaseViewHolder setVisibility(@IdRes int layoutId, @Visibility int visibility) {
        // Only the three annotated values take effect. Any other int falls through and leaves the
        // view unchanged.
        switch (visibility) {
            case VISIBLE:
                getView(layoutId).setVisibility(VISIBLE);
                break;
            case INVISIBLE:
                getView(layoutId).setVisibility(INVISIBLE);
                break;
            case GONE:
                getView(layoutId).setVisibility(GONE);
                break;
        }
        return this;
    }

    public BaseViewHolder setTextColor(int resId, int color) {
        ((TextView) getView(resId)).setTextColor(color);
        return this;
    }

    @IntDef({VISIBLE, INVISIBLE, GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
    public static final int GONE = View.GONE;
}
