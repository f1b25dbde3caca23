/*
 * Builds a themed confirmation dialog through a fluent Builder. The setters only record text,
 * sizes, colors, an icon and click listeners. create() inflates the layout (or takes customView
 * when it is non-null), applies whatever was set, and hides each part that was left empty. Every
 * button click first passes a JoinPoint for that onClick to Statistics.aspectOf().onItemPreClick
 * and then runs its own action. Each create() call makes a new dialog from the Builder's current
 * values.
 */
package cn.fenrator.dcb.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.Statistics;
import cn.fenrator.dcb.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description: 通用弹窗，设置相关参数快速创建使用
 */
public class RepeatPayDialog extends Dialog {

    /**
     * The theme is a style resource id; create() always passes R.style.DialogStyle.
     */
    public RepeatPayDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A null keywords array throws NullPointerException at the loop; an empty array returns the
     * content uncolored.
     */
    public static SpannableString highlightKeywords(String content, String[] keywords) {
        //将我的消息的字符串用SpannableString包装
        SpannableString msp = new SpannableString(content);
        for (int i = 0; i < keywords.length; i++) {
            // Each keyword is compiled as a regular expression, so characters such as "." or "("
            // act as regex syntax rather than literal text.
            Pattern pattern = Pattern.compile(keywords[i]);
            Matcher matcher = pattern.matcher(msp);
            while (matcher.find()) {
                int startPos = matcher.start();
                int endPos = matcher.end();
                // For each match, the span runs from one character after the match start to the
                // end of the content. For "金额：100" with "：" at index 2, indices 3 to 6 ("100") are
                // colored.
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1E94EA")), startPos +
                                1,
                        content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置高亮颜色
            }
        }
        return msp;
    }

    //------------------- builder -------------------
    public static class Builder {
        private Context context;
        private String titleText = "";
        private String contentText = "";
        private String okText = "";
        private String cancelText = "";
        /**
         * A size of 0 means keep the layout's size. create() skips setTextSize whenever a size
         * equals 0, and the other three sizes also start at 0.
         */
        private float titleTextSize = 0;
        private float contentTextSize;
        private float cancelTextSize;
        private float okTextSize;
        /**
         * An empty color string means keep the layout's color. A non-empty one goes to
         * Color.parseColor in create(), which throws IllegalArgumentException for a value it
         * cannot parse.
         */
        private String titleColor = "";
        private String contentColor = "";
        private String cancelColor = "";
        private String okColor = "";
        private Drawable titleDrawable = null;
        /**
         * Each listener receives the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE. Outside the
         * single-button case in create(), a button shows only when both its text and its listener
         * are set.
         */
        private OnClickListener negativeListener;
        private OnClickListener positiveListener;
        private View customView;
        /**
         * 0 means no icon, and the top image is then hidden.
         */
        private int imageResId;


        public Builder(Context context) {
            super();
            this.context = context;
        }

        /**
         * 设置弹窗图标
         */
        public Builder setImageResource(int resId) {
            this.imageResId = resId;
            return this;
        }

        /**
         * 设置弹窗title
         */
        public Builder setTitle(String text) {
            this.titleText = text;
            return this;
        }

        /**
         * 设置弹窗title字号大小
         */
        public Builder setTitleSize(float size) {
            this.titleTextSize = size;
            return this;
        }

        /**
         * 设置弹窗内容
         */
        public Builder setContent(String message) {
            this.contentText = message;
            return this;
        }

        /**
         * 设置弹窗内容字号大小
         */
        public Builder setContentSize(float size) {
            this.contentTextSize = size;
            return this;
        }

        /**
         * 设置弹窗内容文字颜色
         */
        public Builder setContentColor(String colorStr) {
            this.contentColor = colorStr;
            return this;
        }

        /**
         * 设置弹窗确定按钮
         */
        public Builder setOkButton(String text, OnClickListener listener) {
            this.okText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置弹窗确定按钮字号和颜色
         */
        public Builder setOkStyle(float size, String colorStr) {
            this.okTextSize = size;
            this.okColor = colorStr;
            return this;
        }

        /**
         * 设置弹窗取消按钮
         */
        public Builder setCancelButton(String text, OnClickListener listener) {
            this.cancelText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * 设置弹窗取消按钮字号和颜色
         */
        public Builder setCancelStyle(float size, String colorStr) {
            this.cancelTextSize = size;
            this.cancelColor = colorStr;
            return this;
        }

        /**
         * 创建弹窗
         */
        public RepeatPayDialog create() {
            // The layout must contain views with the ids top_image, title, updateContent,
            // deleteImage, sure_layout, ok, quit_layout and cancel, because each findViewById
            // result is used without a null check.
            LayoutInflater inflater = LayoutInflater.from(context);
            // instantiate the dialog with the custom Theme
            final RepeatPayDialog dialog = new RepeatPayDialog(context, R.style.DialogStyle);
            View layout = customView != null ? customView : inflater.inflate(R
                    .layout.repeat_pay_remiander, null);
            ImageView topImage = (ImageView) layout.findViewById(R.id.top_image);
            //没有设置图标
            if (imageResId == 0) {
                topImage.setVisibility(View.GONE);
            } else {
                topImage.setImageResource(imageResId);
            }


            TextView title = (TextView) layout.findViewById(R.id.title);
            // An empty title hides the whole title view, so color, size and drawable settings are
            // then ignored.
            if (StringValidator.isEmpty(titleText)) {
                title.setVisibility(View.GONE);
            } else {
                if (titleDrawable != null) {
                    // setCompoundDrawables draws nothing unless the drawable's bounds were set
                    // beforehand.
                    title.setCompoundDrawables(titleDrawable, null, null, null);
                }
                if (!StringValidator.isEmpty(titleColor))
                    title.setTextColor(Color.parseColor(titleColor));
                // An exact compare against 0 is the unset test; any other value, even a negative
                // one, is passed on.
                if ((float) (0) != titleTextSize) {
                    title.setTextSize(titleTextSize);
                }
                title.setText(titleText);
            }
            TextView contentTextView = (TextView) layout.findViewById(R.id.updateContent);
            if (StringValidator.isEmpty(contentText)) {
                contentTextView.setVisibility(View.GONE);
            } else {
                if (StringValidator.isNotEmpty(contentColor)) {
                    contentTextView.setTextColor(Color.parseColor(contentColor));
                }
                if ((float) (0) != contentTextSize) {
                    contentTextView.setTextSize(contentTextSize);
                }
                // With the full-width colon as keyword, for "状态：成功" everything after the first
                // colon is colored, and any later colon adds another span that also runs to the
                // end.
                String[] keywords = {"："};
                contentTextView.setText(highlightKeywords(contentText, keywords));
            }
            ImageView deleteImage = (ImageView) layout.findViewById(R.id.deleteImage);
            // The close icon always dismisses, whatever buttons are configured.
            deleteImage.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart staticPart;

                {
                    Factory factory = new Factory("RepeatPayDialog.java", getClass());
                    staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                            "onClick", "cn.fenrator.dcb.common.utils.RepeatPayDialog$Builder$1", "android.view" +
                                    ".View", "v", "", "void"), 246);
                }

                @Override
                public void onClick(View v) {

                    // Builds a JoinPoint for this onClick from the static part made in the
                    // initializer and reports it before the button's own action; the other three
                    // listeners follow the same pattern.
                    JoinPoint joinPoint = Factory.makeJP(staticPart, this,
                            this, v);
                    Statistics.aspectOf().onItemPreClick(joinPoint);

                    dialog.dismiss();
                }
            });
            RelativeLayout okRl = (RelativeLayout) layout.findViewById(R.id.sure_layout);
            TextView okTv = (TextView) layout.findViewById(R.id.ok);
            // The OK row is shown only when both text and a listener are set. Clicking it calls
            // the listener without dismissing, so the listener must call dismiss() itself if the
            // dialog should close.
            if (!TextUtils.isEmpty(okText) && positiveListener != null) {
                if (StringValidator.isNotEmpty(okColor)) {
                    okTv.setTextColor(Color.parseColor(okColor));
                }
                if ((float) (0) != okTextSize) {
                    okTv.setTextSize(okTextSize);
                }
                okTv.setText(okText);
                okRl.setOnClickListener(new View.OnClickListener() {
                    private JoinPoint.StaticPart staticPart;

                    {
                        Factory factory = new Factory("RepeatPayDialog.java", getClass());
                        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                                "onClick", "cn.fenrator.dcb.common.utils.RepeatPayDialog$Builder$2", "android.view" +
                                        ".View", "v", "", "void"), 276);
                    }

                    @Override
                    public void onClick(View v) {

                        JoinPoint joinPoint = Factory.makeJP(staticPart, this,
                                this, v);
                        Statistics.aspectOf().onItemPreClick(joinPoint);

                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else {
                okRl.setVisibility(View.GONE);
            }

            RelativeLayout cancelRl = (RelativeLayout) layout.findViewById(R.id.quit_layout);
            TextView cancelTv = (TextView) layout.findViewById(R.id.cancel);
            if (!TextUtils.isEmpty(cancelText) && negativeListener != null) {
                if (StringValidator.isNotEmpty(cancelColor)) {
                    cancelTv.setTextColor(Color.parseColor(cancelColor));
                }
                if ((float) (0) != cancelTextSize) {
                    cancelTv.setTextSize(cancelTextSize);
                }
                cancelTv.setText(cancelText);
                // Here the click is attached to the cancel text view rather than to cancelRl, so
                // only a tap on the text itself reaches the listener, which again does not
                // dismiss.
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    private JoinPoint.StaticPart staticPart;

                    {
                        Factory factory = new Factory("RepeatPayDialog.java", getClass());
                        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                                "onClick", "cn.fenrator.dcb.common.utils.RepeatPayDialog$Builder$3", "android.view" +
                                        ".View", "v", "", "void"), 305);
                    }

                    @Override
                    public void onClick(View v) {

                        JoinPoint joinPoint = Factory.makeJP(staticPart, this,
                                this, v);
                        Statistics.aspectOf().onItemPreClick(joinPoint);

                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else {
                cancelRl.setVisibility(View.GONE);
            }

            // 只有确定按钮文字、没有取消按钮且未设置确定监听时的单按钮逻辑
            if (StringValidator.isNotEmpty(okText) && StringValidator.isEmpty(cancelText) &&
                    positiveListener == null) {
                okRl.setVisibility(View.VISIBLE);
                okTv.setOnClickListener(new View.OnClickListener() {
                    private JoinPoint.StaticPart staticPart;

                    {
                        Factory factory = new Factory("RepeatPayDialog.java", getClass());
                        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                                "onClick", "cn.fenrator.dcb.common.utils.RepeatPayDialog$Builder$4", "android.view" +
                                        ".View", "v", "", "void"), 321);
                    }

                    @Override
                    public void onClick(View v) {

                        JoinPoint joinPoint = Factory.makeJP(staticPart, this,
                                this, v);
                        Statistics.aspectOf().onItemPreClick(joinPoint);

                        dialog.dismiss();
                    }
                });
            }

            // The content wraps its own size; the window's look comes from R.style.DialogStyle.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The dialog is returned without calling show(); the caller decides when to display
            // it.
            return dialog;
        }
    }
}
