/*
 * getItemOffsets reserves dividerSize pixels below or to the right of each item that gets a line,
 * and onDraw paints a filled rectangle in exactly that gap. Both use hasDivider and the same
 * orientation test, so the reserved space and the painted line match.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines between the items of a RecyclerView. HORIZONTAL draws horizontal lines under
 * stacked items, VERTICAL draws vertical lines right of side-by-side items. With drawLast unset
 * no line follows the last item.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int orientation;
    private int dividerSize = 1;
    private boolean drawLast;

    public RecyclerViewDivider(Context context, int orientation, boolean drawLast) {
        // The default divider is 1 pixel thick in a fixed grey.
        this(context, orientation, 1, Color.parseColor("#DFDFDF"), drawLast);
    }

    public RecyclerViewDivider(Context context, int orientation, int dividerSize, int dividerColor, boolean drawLast) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.drawLast = drawLast;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        // With drawLast false, an item gets a line only when its adapter position is below
        // itemCount - 1; for example, with 5 items positions 0 to 3 get one and position 4 does
        // not. An adapter must be set before layout reaches this.
        return drawLast || parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The rectangle spans the child's width and runs from its bottom edge down
                // dividerSize pixels, filling the space reserved in getItemOffsets.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerSize, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerSize, child.getBottom(), paint);
            }
        }
    }
}
