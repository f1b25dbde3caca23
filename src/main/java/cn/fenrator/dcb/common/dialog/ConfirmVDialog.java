/*
 * A confirm dialog with three actions that shows itself at the end of construction. Submit runs
 * submitListener, the "不再提示" view runs listener, and cancel runs nothing. Both listener-backed
 * actions dismiss the dialog afterwards.
 */
package cn.fenrator.dcb.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;

/**
 * 带“不再提示”选项的确认框
 */

public class ConfirmVDialog extends Dialog {

    /**
     * listener is bound to the "不再提示" view, not to submit. submitListener handles the submit view,
     * and both must be non-null for their taps to work.
     */
    public ConfirmVDialog(Context context, String title, String content, String submitContent, String cancelContent, final  View.OnClickListener listener, final View.OnClickListener submitListener) {
        super(context, R.style.AlertDialogStyleEX);
        setContentView(R.layout.dialog_confirmv);
        TextView titleText = findViewById(R.id.title);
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
                    // Runs before dismiss, so the callback still sees the dialog showing.
                    submitListener.onClick(v);
                    ConfirmVDialog.this.dismiss();
                }
            });
        }
        TextView notagainText = findViewById(R.id.notagain);
        if (notagainText != null) {
            // This label is fixed here rather than passed in by the caller.
            notagainText.setText("不再提示");
            notagainText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener throws NullPointerException on this tap, before the dialog
                    // is dismissed.
                    listener.onClick(v);
                    ConfirmVDialog.this.dismiss();
                }
            });
        }
        TextView cancelText = findViewById(R.id.cancel);
        if (cancelText != null) {
            cancelText.setText(cancelContent);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmVDialog.this.dismiss();
                }
            });
        }

        // Constructing the dialog displays it, so callers should not create an instance ahead of
        // time.
        show();
    }
}
