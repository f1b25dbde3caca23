/*
 * Single-button notice dialog that passes the confirm tap to an optional listener. The listener is
 * read at click time, so it may be set before or after showing. The button does not dismiss and
 * touching outside does nothing, so closing is left to the listener.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fenrator.basicservice.R;

public class PowerForAppGetDialog extends Dialog {

    private Button confirmButton;
    private TextView messageView;

    private ConfirmListener listener;
    private Context context;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public PowerForAppGetDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_for_app_layout);
        setCanceledOnTouchOutside(false);

        bindViews();

        bindListeners();
    }

    private void bindViews() {
        confirmButton = (Button) this.findViewById(R.id.score_confirm);
        messageView = (TextView) this.findViewById(R.id.coupon_dialog_message);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, the tap is ignored.
                if (listener != null)
                    listener.onConfirm();
            }
        });
    }

    public interface ConfirmListener {
        void onConfirm();
    }


}
