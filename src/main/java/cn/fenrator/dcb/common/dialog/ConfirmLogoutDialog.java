/*
 * A logout confirmation that inflates its own layout, fills the title, message and button texts,
 * and shows itself at the end of construction. Submit runs the caller's listener and then
 * dismisses. Cancel only dismisses.
 */
package cn.fenrator.dcb.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;

/**
 * 退出登录确认框
 */

public class ConfirmLogoutDialog extends Dialog {

    public ConfirmLogoutDialog(Context context, String title, String content, String submitContent, final View.OnClickListener listener) {
        // Uses "取消" as the cancel label.
        this(context, title, content, submitContent, "取消", listener);
    }

    public ConfirmLogoutDialog(Context context, String title, String content, String submitContent, String cancelContent, final  View.OnClickListener listener) {
        super(context, R.style.AlertDialogStyleEX);
        setContentView(R.layout.dialog_logout_confirm);
        TextView titleText = findViewById(R.id.title);
        // A missing view id is skipped instead of failing, so the layout may leave out any of
        // these views.
        if (titleText != null) {
            titleText.setText(title);
        }
        TextView contentText = findViewById(R.id.content);
        if (contentText != null) {
            contentText.setText(content);
        }
        TextView submitText = findViewById(R.id.submit);
        if (submitText != null) {
            submitText.setText(submitContent);
            submitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener throws NullPointerException here. The listener runs before
                    // the dialog closes.
                    listener.onClick(v);
                    ConfirmLogoutDialog.this.dismiss();
                }
            });
        }
        TextView cancelText = findViewById(R.id.cancel);
        if (cancelText != null) {
            cancelText.setText(cancelContent);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmLogoutDialog.this.dismiss();
                }
            });
        }

        // Shown immediately, so each new instance appears as soon as it is constructed.
        show();
    }
}
