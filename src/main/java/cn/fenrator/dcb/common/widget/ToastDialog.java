/*
 * Shows a dialog with the toast_icon_view layout in the AlertDialogStyle theme. It cannot be
 * dismissed by touching outside it.
 */
package cn.fenrator.dcb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.fenrator.dcb.common.R;

public class ToastDialog extends Dialog {

    private String message = "";

    public ToastDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_icon_view);
        setCanceledOnTouchOutside(false);
        initData();
        initViews();
    }

    private void initData() {
    }

    private void initViews() {
    }

}
