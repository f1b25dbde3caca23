/*
 * A ProgressDialog created with a theme, whose setStyle only forwards to setProgressStyle.
 */
package cn.fenrator.dcb.common.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialog2 extends ProgressDialog {

    public ProgressDialog2(Context context, int theme) {
        super(context, theme);
    }

    public void setStyle(int style) {
        setProgressStyle(style);
    }
}
