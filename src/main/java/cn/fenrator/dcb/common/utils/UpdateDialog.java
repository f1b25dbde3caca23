package cn.fenrator.dcb.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;

/**
 * 更新提示dialog
 */
public class UpdateDialog extends Dialog {

    /**
     * The theme is passed straight to Dialog. create always uses R.style.DialogStyle.
     */
    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder for chaining. Nothing is inflated until create, so the setters
     * can be called in any order.
     */
    public static class Builder {
        private View customView;
        // 提示类型
        private String title = "";
        /**
         * Title and content start as empty strings, not null, so create hides their views only
         * when a caller passes null explicitly.
         */
        private String content = "";
        private String positiveText = "";
        private String negativeText = "";
        // 按键事件
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private Context context;
        /**
         * Zero means no icon, and create then hides the top image.
         */
        private int iconResId;
        private Drawable titleIcon = null;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconResId(int iconResId){
            this.iconResId = iconResId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }



        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButton(String positiveText, OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Builds the dialog from the collected fields. It uses customView, or
         * dialog_update_reminder when that is null, and hides each part whose data is missing.
         * Each call returns a new dialog.
         */
        public UpdateDialog create() {
            //从上下文获取加载器
            LayoutInflater inflater = LayoutInflater.from(context);
            final UpdateDialog dialog = new UpdateDialog(context, R.style.DialogStyle);
            View layout = customView;
            if (layout == null) {
                // 自定义dialog视图
                layout = inflater.inflate(R.layout.dialog_update_reminder, null);
            }
            //业务 开始
            ImageView top_image = layout.findViewById(R.id.top_image);
            // Resource id 0 is never a valid drawable, so it serves as the "no icon" marker.
            if(iconResId == 0){
                top_image.setVisibility(View.GONE);
            }else {
                top_image.setImageResource(iconResId);
            }


            TextView tv_title = layout.findViewById(R.id.title);
            if (title == null) {        //   标题为空
                tv_title.setVisibility(View.GONE);
            } else {
                if(titleIcon!=null){
                    tv_title.setCompoundDrawables(titleIcon,null,null,null);
                }
                tv_title.setText(title);
            }
            TextView updateContent = layout.findViewById(R.id.updateContent);
            if (content == null) {        //   内容为空
                updateContent.setVisibility(View.GONE);
            } else {
                updateContent.setText(content);
            }

            //确定 按钮布局容器
            RelativeLayout sure_layout = layout.findViewById(R.id.sure_layout);
            // 确定 按钮
            TextView ok = layout.findViewById(R.id.ok);
            // A button appears only when it has both a non-empty label and a listener. The
            // positive click goes to the whole sure_layout container, not the ok text, and it
            // dismisses the dialog before calling the listener with BUTTON_POSITIVE.
            if (!TextUtils.isEmpty(positiveText) && positiveListener != null) {
                ok.setText(positiveText);
                sure_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else {
                sure_layout.setVisibility(View.GONE);
            }
            //取消 按钮布局容器
            final RelativeLayout quit_layout = layout.findViewById(R.id.quit_layout);
            // 取消 按钮
            TextView cancel = layout.findViewById(R.id.cancel);
            // The negative click goes to the cancel text itself, not to quit_layout, and it does
            // not dismiss the dialog; the listener has to close it.
            if (!TextUtils.isEmpty(negativeText) && negativeListener != null) {
                cancel.setText(negativeText);
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else {
                quit_layout.setVisibility(View.GONE);
            }
            // This holds only when negativeText was set to null and no positive listener was
            // given. For setPositiveButton("OK", null) and setNegativeButton(null, null), the
            // container hidden above is shown again, and ok only dismisses.
            if (positiveText != null && negativeText == null && positiveListener == null) {
                sure_layout.setVisibility(View.VISIBLE);
                ok.setOnClickListener(new View.OnClickListener() {    //  确定
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            }
            // Both dimensions wrap the content, so the dialog's size follows the layout.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //业务 结束
            return dialog;
        }

    }
}
