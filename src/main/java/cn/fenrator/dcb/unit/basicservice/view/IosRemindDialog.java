/*
 * Confirmation dialog with a message, a detail text and confirm and cancel buttons. Text is copied
 * into the views only in onCreate, so setMessage and setDetail must come before the first show.
 * Touching outside does not close it, and the buttons do not dismiss either; they only call the
 * listeners.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fenrator.basicservice.R;

public class IosRemindDialog extends Dialog {

    private Button confirmButton, cancelButton;
    private TextView messageView,detailView;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    private String message = "";
    private String detail = "";

    public IosRemindDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }



    /**
     * Overloads Dialog's own setOnCancelListener. This listener fires only from the cancel button.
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
        setContentView(R.layout.ios_remind_dialog);
        setCanceledOnTouchOutside(false);

        bindViews();

        // A null value leaves the layout's default text in place. Both fields start as empty
        // strings.
        if (message != null) messageView.setText(message);
        if (detail != null) detailView.setText(detail);


        bindListeners();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners must be set before the buttons can be tapped, because these
                // handlers call them without a null check.
                confirmListener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel();
            }
        });
    }

    private void bindViews() {
        confirmButton = (Button) this.findViewById(R.id.confirm);
        cancelButton = (Button) this.findViewById(R.id.cancel);
        messageView = (TextView) this.findViewById(R.id.remind_message);
        detailView = (TextView) this.findViewById(R.id.remind_text);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(String detail){
        this.detail = detail;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }


}
