/*
 * Each fluent setter writes one public field and returns this, so calls can be chained. create
 * then passes the builder to IndicatorDialog.create. arrowDirection, arrowSize, arrowDrawable,
 * animationStyle and dimColor-independent values such as backgroundColor defaults stay at their
 * initial values unless set. arrowDirection, arrowSize, arrowDrawable and animationStyle have no
 * setter and can only be changed by assigning the field. Unset numbers stay 0, flags stay false
 * and references stay null, except height (-1) and arrowDirection (TOP).
 */
package cn.fenrator.dcb.common.dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.jiang.android.indicatordialog.BaseDrawable;
import com.jiang.android.indicatordialog.TriangleDrawable;

/**
 * Settings for an IndicatorDialog, set fluently and read by the dialog from the fields.
 * Arrow directions: 12 top (the default), 13 bottom, 14 left, 15 right. Alignments: 688 left,
 * 689 right, anything else centered.
 */
public class IndicatorBuilder {

    /**
     * Kept only to be passed to IndicatorDialog.create.
     */
    private Activity activity;

    public int width;
    public int height = -1; // -1: as high as its entries
    public int radius;
    public int backgroundColor;
    public int dimColor;
    public float dimAmount;
    public boolean dimEnabled;
    /**
     * Has no fluent setter; assign the field to change the direction.
     */
    public int arrowDirection = TriangleDrawable.TOP;
    public float arrowRatio;
    public int arrowSize;
    public BaseDrawable arrowDrawable;
    /**
     * Starts at 0. Since 0 is neither 688 nor 689, the dialog is centered unless gravity is
     * called.
     */
    public int align;
    public int animationStyle;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;

    public IndicatorBuilder(Activity activity) {
        this.activity = activity;
    }

    public IndicatorBuilder width(int width) {
        this.width = width;
        return this;
    }

    public IndicatorBuilder height(int height) {
        this.height = height;
        return this;
    }

    public IndicatorBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    public IndicatorBuilder bgColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public IndicatorBuilder dimColor(int color) {
        this.dimColor = color;
        return this;
    }

    public IndicatorBuilder dimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public IndicatorBuilder dimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    /**
     * For example, gravity(689) aligns the dialog to the right.
     */
    public IndicatorBuilder gravity(int align) {
        this.align = align;
        return this;
    }

    public IndicatorBuilder style(int align) {
        this.align = align;
        return this;
    }

    public IndicatorBuilder arrowRatio(float arrowRatio) {
        this.arrowRatio = arrowRatio;
        return this;
    }

    public IndicatorBuilder layoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndicatorBuilder adapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Call this after setting every value; the dialog is built from this builder's fields.
     */
    public IndicatorDialog create() {
        return IndicatorDialog.create(activity, this);
    }
}
