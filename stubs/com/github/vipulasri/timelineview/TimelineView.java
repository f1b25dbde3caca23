/* Stands in for com.github.vipulasri:timelineview (TimelineView), not served by any registry: a marker with a line on each side. */
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    /** View types: where the item sits in the line, so its outer ends stay open. */
    public static final int NORMAL = 0, START = 1, END = 2, ONLYONE = 3;

    private final Paint startLine = new Paint();
    private final Paint endLine = new Paint();
    private Drawable marker;
    private int lineType = NORMAL;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styling is not read from attrs, though the library takes its marker and line colours and
        // sizes from layout attributes. Here both lines start grey and 4 px wide, and the marker
        // can only be set in code.
        startLine.setColor(Color.GRAY);
        endLine.setColor(Color.GRAY);
        startLine.setStrokeWidth(4);
        endLine.setStrokeWidth(4);
    }

    public static int getTimeLineViewType(int position, int total) {
        if (total == 1) return ONLYONE;
        if (position == 0) return START;
        return position == total - 1 ? END : NORMAL;
    }

    public void initLine(int viewType) {
        lineType = viewType;
        invalidate();
    }

    public void setMarker(Drawable marker, int color) {
        this.marker = marker;
        if (marker != null) marker.setTint(color);
        invalidate();
    }

    public void setStartLineColor(int color, int viewType) {
        startLine.setColor(color);
        initLine(viewType);
    }

    public void setEndLineColor(int color, int viewType) {
        endLine.setColor(color);
        initLine(viewType);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight()) / 2;
        int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2, middle = getHeight() / 2;
        if (lineType == NORMAL || lineType == END) canvas.drawLine(0, middle, left, middle, startLine);
        if (lineType == NORMAL || lineType == START) canvas.drawLine(left + size, middle, getWidth(), middle, endLine);
        if (marker != null) {
            marker.setBounds(left, top, left + size, top + size);
            marker.draw(canvas);
        }
    }
}
