/*
 * Builds an explanation dialog with a title, a content text and one button, and colors the content
 * text that follows a full-width colon. Callers chain the Builder setters and then call create().
 * create() uses a supplied view or inflates the layout, then applies text and any set color or
 * size. It wires two clicks: the close image dismisses the dialog, while the button only forwards
 * to the listener. highlightKeywords is a static helper that create() applies to the content, and
 * it can also be called on its own.
 */
package cn.fenrator.dcb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.utils.StringValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExplainDialog extends Dialog {

    public ExplainDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds settings until create() runs. Color strings left empty and sizes left at 0 are read by
     * create() as "keep the layout's own style".
     */
    public static class Builder {
        private Context context;
        /**
         * Only a null title hides the title view. The empty default still shows the view, with no
         * text.
         */
        private String title = "";
        private String content = "";
        private String buttonText = "";
        private String extraText = "";
        private float titleTextSize = 0;
        private float contentTextSize;
        private float buttonTextSize;
        private String titleColor = "";
        private String contentColor = "";
        private String extraColor = "";
        private String buttonColor = "";
        private Drawable titleIcon = null;
        private View customView;
        private OnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * The listener receives the dialog and BUTTON_POSITIVE. The dialog stays open unless the
         * listener dismisses it, and with a null listener the button does nothing.
         */
        public Builder setButton(String positiveButtonText, final OnClickListener listener) {
            this.buttonText = positiveButtonText;
            this.confirmListener = listener;
            return this;
        }

        public ExplainDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final ExplainDialog dialog = new ExplainDialog(context, R.style.DialogStyle);

            // A supplied view must contain views with the ids tipTitle, tipContent, deleteImage
            // and btnKnown, because each lookup below is used without a null check.
            View layout = customView;
            if (customView == null) {
                layout = inflater.inflate(R.layout.dialog_explain_show, null);
            }
            TextView title = layout.findViewById(R.id.tipTitle);
            if (this.title == null) {
                title.setVisibility(View.GONE);
            } else {
                if (this.titleIcon != null) {
                    title.setCompoundDrawables(this.titleIcon, null, null, null);
                }
                if (!StringValidator.isEmpty(titleColor)) {
                    title.setTextColor(Color.parseColor(titleColor));
                }
                // A size of 0 keeps the size from the layout. Any other value goes to setTextSize,
                // which TextView reads as sp.
                if (0 != titleTextSize) {
                    title.setTextSize(titleTextSize);
                }
                title.setText(this.title);
            }

            TextView content = layout.findViewById(R.id.tipContent);
            if (this.content == null) {
                content.setVisibility(View.GONE);
            } else {
                if (!StringValidator.isEmpty(contentColor)) {
                    content.setTextColor(Color.parseColor(contentColor));
                }
                if (0 != contentTextSize) {
                    content.setTextSize(contentTextSize);
                }
                // Only the full-width colon is a keyword, so content like "A：BC" gets "BC"
                // colored.
                String[] keywords = {"："};
                content.setText(highlightKeywords(this.content, keywords));
            }

            ImageView deleteImage = layout.findViewById(R.id.deleteImage);
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView btnKnown = layout.findViewById(R.id.btnKnown);
            if (!StringValidator.isEmpty(buttonColor)) {
                btnKnown.setTextColor(Color.parseColor(buttonColor));
            }
            if (0 != buttonTextSize) {
                btnKnown.setTextSize(buttonTextSize);
            }
            btnKnown.setText(buttonText);
            btnKnown.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            return dialog;
        }
    }

    /**
     * 高亮显示多个关键字
     *
     * @param input       待处理的字符串
     * @param keywordList 关键字数组
     * @return 从关键字之后到末尾高亮的字符串
     */
    public static SpannableString highlightKeywords(String input, String[] keywordList) {
        SpannableString s = new SpannableString(input);
        Pattern keyPattern;
        Matcher matcher;
        for (int i = 0; i < keywordList.length; i++) {
            // Each keyword is compiled as a regular expression, so characters such as . or * act
            // as patterns rather than literals.
            keyPattern = Pattern.compile(keywordList[i]);
            matcher = keyPattern.matcher(s);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // 关键字位于末尾时没有可高亮的内容
                if (start + 1 < input.length()) {
                    // Each match gets a span from one character past its start to the end of the
                    // input, which assumes a one-character keyword. In "A：BC" (length 4) the colon
                    // is at index 1, so indices 2 to 4 ("BC") are colored. Later matches add more
                    // spans over the same tail, so everything after the first match stays colored.
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1E94EA")),
                            start + 1, input.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return s;
    }

}
