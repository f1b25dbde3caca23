/*
 * Each touch-down starts a new subpath at the finger and each move extends it with a straight
 * segment. onDraw strokes the whole path, so every stroke since the last clear() stays on screen.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signing pad: finger strokes are drawn as one black path. hasChanges is set by the first stroke
 * and cleared by clear().
 */
public class SignatureView extends View {
    /**
     * Public and writable from outside; a tap with no movement adds only a moveTo and leaves this
     * false.
     */
    public boolean hasChanges = false;

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke width is 6 dp converted to pixels; for example, at density 2.0 it is 12 px.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public Path getPath() {
        return path;
    }

    public void clear() {
        path.reset();
        hasChanges = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                hasChanges = true;
                break;
            default:
                break;
        }
        // A redraw is requested for every event, including up and cancel, which leave the path
        // unchanged.
        invalidate();
        // Returning true claims the whole gesture, so move events keep arriving after the down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
