/*
 * Confirmation dialog with a message and confirm and cancel buttons that forward clicks to
 * optional listeners. The views are looked up in onCreate, so the message must be set before the
 * first show; later setMessage calls change only the field. Neither button closes the dialog, and
 * touching outside does not either, so the listeners decide when to dismiss.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fenrator.basicservice.R;

public class GroupDeleteDialog extends Dialog {

    private Button confirmButton, cancelButton;
    private TextView messageView;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    private String message = "";

    public GroupDeleteDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    /**
     * Overloads, rather than replaces, Dialog's own setOnCancelListener. This listener runs only
     * from the cancel button, not on back press.
     */
    public void setOnCancelListener(CancelListener listener) {
        cancelListener = listener;
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_grouplayout);
        setCanceledOnTouchOutside(false);

        bindViews();

        // A null message leaves the layout's own text in place.
        if (message != null) messageView.setText(message);

        bindListeners();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
    }

    private void bindViews() {
        confirmButton = (Button) this.findViewById(R.id.coupon_delete_confirm);
        cancelButton = (Button) this.findViewById(R.id.coupon_delete_cancel);
        messageView = (TextView) this.findViewById(R.id.coupon_dialog_message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}
