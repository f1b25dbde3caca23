/*
 * Shows a confirmation dialog built from dialog_realname as soon as it is constructed. Submit and
 * cancel each run the caller's listener and then dismiss, and the agreement view starts a routed
 * activity. Each view is wired only if the layout contains it.
 */
package cn.fenrator.dcb.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;

public class RealNameDialog extends Dialog {

    public RealNameDialog(Context context
            , View.OnClickListener submitClickListener, View.OnClickListener cancelClickListener) {
        super(context,R.style.AlertDialogStyleEX);
        setContentView(R.layout.dialog_realname);
        TextView agreement = findViewById(R.id.agreement);
        if(agreement!=null){
            agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.rallaria.router.Router.startActivity(context, "");
                }
            });
        }
        TextView submit =findViewById(R.id.submit);
        if(submit!=null){
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs before dismiss, so it sees the dialog still
                    // showing.
                    submitClickListener.onClick(v);
                    dismiss();
                }
            });
        }
        TextView cancel =findViewById(R.id.cancel);
        if(cancel!=null){
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelClickListener.onClick(v);
                    dismiss();
                }
            });
        }
        show();
    }
}
