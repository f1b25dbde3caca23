/*
 * A two-button confirm dialog that fills its title, message and button texts from constructor
 * arguments and shows itself at the end of construction. Submit runs the caller's listener and
 * then dismisses. Cancel only dismisses.
 */
package cn.fenrator.dcb.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;

/**
 * 确认提示框
 */

public class ConfirmDialog extends Dialog {

    /**
     * Uses "取消" as the cancel label.
     */
    public ConfirmDialog(Context context, String title, String content, String submitContent, final View.OnClickListener listener) {
        this(context, title, content, submitContent, "取消", listener);
    }
    /**
     * Uses "确定" as the submit label and "取消" as the cancel label.
     */
    public ConfirmDialog(Context context, String title, String content, View.OnClickListener listener) {
        this(context, title, content, "确定", "取消", listener);
    }

    public ConfirmDialog(Context context, String title, String content, String submitContent, String cancelContent, final  View.OnClickListener listener) {
        super(context, R.style.AlertDialogStyleEX);
        setContentView(R.layout.dialog_confirm);
        TextView titleText = findViewById(R.id.title);
        // Each view is null-checked, so a layout that lacks one of these ids still builds without
        // crashing.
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
                    // The listener must be non-null, or the tap throws NullPointerException. It
                    // runs before dismiss, while the dialog is still showing.
                    listener.onClick(v);
                    ConfirmDialog.this.dismiss();
                }
            });
        }
        TextView cancelText = findViewById(R.id.cancel);
        if (cancelText != null) {
            cancelText.setText(cancelContent);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog.this.dismiss();
                }
            });
        }

        // Callers do not need to call show(), because constructing the dialog already displays it.
        show();
    }
}
