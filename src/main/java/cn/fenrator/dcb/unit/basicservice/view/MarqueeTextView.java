/*
 * Shows HTML-formatted strings one at a time in a ViewFlipper, sliding each new line in from the
 * bottom and the old one out at the top. init inflates the marquee layout and sets up the
 * animations once per instance. setTexts or showTexts then rebuild the flipper's children, and
 * release tears the flipper down. After release, showTexts and getDisplayView can no longer be
 * used, because both dereference the nulled flipper.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.unit.basicservice.click.ViewClickListener;

/**
 * 循环利用ViewFlipper显示跑马灯
 */

public class MarqueeTextView extends LinearLayout {

    private ViewFlipper flipper; // 用于管理View的容器
    private Context context;
    private ViewClickListener itemClickListener;
    private String[] texts;
    private View container; // 容器

    public MarqueeTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Keeps the array and listener in fields before showing them. showTexts can also be called
     * directly with other values, and then these fields are not updated.
     */
    public void setTexts(String[] texts, ViewClickListener listener) {
        this.texts = texts;
        this.itemClickListener = listener;
        showTexts(texts, itemClickListener);
    }

    /**
     * 初始化ViewFlipper
     */
    public void init() {
        container = LayoutInflater.from(context).inflate(R.layout.marquee_textview_layout, null);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, containerParams);
        flipper = (ViewFlipper) container.findViewById(R.id.viewFlipper);
        Animation marqueeIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottoms);
        flipper.setInAnimation(marqueeIn);
        Animation outn = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
        flipper.setOutAnimation(outn);
    }

    /**
     * 循环显示跑马灯
     */
    public void showTexts(String[] texts, ViewClickListener itemClickListener) {

        // An empty array leaves whatever is already showing untouched. A null array is not
        // allowed, since its length is read.
        if (texts.length == 0) {
            return;
        }
        // A single text replaces earlier views and is shown without flipping, so it stays
        // still.
        if (texts.length == 1) {
            flipper.stopFlipping();
            flipper.removeAllViews();
            TextView textView = new TextView(context);
            textView.setText(Html.fromHtml(texts[0]));
            textView.setOnClickListener(itemClickListener);
            LayoutParams layoutParamsItem = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            flipper.addView(textView, layoutParamsItem);
            return;
        }

        // With two or more texts, all earlier views are cleared and one TextView per text is added
        // in array order, each sharing the same click listener. Flipping then starts, so the
        // flipper cycles through them.
        flipper.removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            final TextView textView = new TextView(context);
            textView.setText(Html.fromHtml(texts[i]));
            textView.setOnClickListener(itemClickListener);
            LayoutParams layoutParamsItem = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            flipper.addView(textView, layoutParamsItem);
        }
            flipper.startFlipping();
    }


    public void release() {
        if (container != null) {
            if (flipper != null) {
                flipper.stopFlipping();
                flipper.removeAllViews();
                flipper = null;
            }
            container = null;
        }
    }

    /**
     * Returns the index of the child currently shown, which matches the index in the texts array
     * last passed to showTexts.
     */
    public int getDisplayView() {
        return flipper.getDisplayedChild();
    }
}
