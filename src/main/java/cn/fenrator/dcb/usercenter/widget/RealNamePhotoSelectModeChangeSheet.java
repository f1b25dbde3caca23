/*
 * A dialog using the mask dialog style that shows the real-name photo select mode layout.
 */
package cn.fenrator.dcb.usercenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import cn.fenrator.useraccount.R;

public class RealNamePhotoSelectModeChangeSheet extends Dialog {
    public RealNamePhotoSelectModeChangeSheet(@NonNull Context context) {
        super(context, R.style.MaskDialogStyle);
        this.setContentView(R.layout.dialog_real_name_select_mode);
        // Tapping the bg view dismisses the dialog.
        this.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
