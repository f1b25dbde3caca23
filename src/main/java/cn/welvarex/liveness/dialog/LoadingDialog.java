/*
 * A title-less dialog that shows the dialog_loading layout in the MyDialogStyle theme, set up
 * entirely by the constructor.
 */
package cn.welvarex.liveness.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import cn.welvarex.liveness.R;

/**
 * describe: 加载动画dialog类
 */

public class LoadingDialog extends Dialog {

    public static  Dialog dialog;

    private void init() {
        // The window feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
    }

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        init();

    }
}
