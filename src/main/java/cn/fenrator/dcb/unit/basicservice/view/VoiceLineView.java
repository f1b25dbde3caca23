/*
 * Draws a 24-segment zigzag across the view whose fixed sine shape grows taller with a volume from
 * 0 to 100; setVolume stores the clamped value and asks for a redraw, and onDraw reads it when the
 * view is next drawn.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量波形：一条随音量起伏的折线
 */
public class VoiceLineView extends View {

    private static final int POINTS = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1E94EA"));
        paint.setStrokeWidth(3);
    }

    public void setVolume(int volume) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0, which keeps the line within the
        // view's height.
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public int getVolume() {
        return volume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        float step = getWidth() / (float) POINTS;
        // With height 100 and volume 50, middle is 50 and amplitude 25, so every point lies
        // between y 25 and 75; volume 0 gives a flat line.
        float amplitude = middle * volume / 100f;
        for (int i = 0; i < POINTS; i++) {
            float from = (float) Math.sin(i * 0.8) * amplitude;
            float to = (float) Math.sin((i + 1) * 0.8) * amplitude;
            canvas.drawLine(i * step, middle + from, (i + 1) * step, middle + to, paint);
        }
    }
}
