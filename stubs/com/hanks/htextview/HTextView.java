// Stand-in for HTextView: a TextView that shows new text with a short scale-in.
package com.hanks.htextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView {
    private HTextViewType animateType = HTextViewType.SCALE;

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimateType(HTextViewType type) {
        this.animateType = type;
    }

    public void animateText(CharSequence text) {
        setText(text);
        // Only SCALE animates here. Every other type just sets the text, though the library gives
        // each type its own animation.
        if (animateType == HTextViewType.SCALE) {
            setScaleX(0.8f);
            setScaleY(0.8f);
            animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }
}
