/*
 * Shows a loading indicator in place of the standard progress dialog. In onCreate it uses a custom
 * layout, loads the loading_2 drawable into the image view through $Image, and applies the
 * constructor's cancelable flag. A touch outside the dialog never dismisses it.
 */
package cn.fenrator.dcb.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import cn.fenrator.dcb.common.R;
import cn.fenrator.thirdparty.manager.$Image;

import com.facebook.common.util.UriUtil;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class LoadingDialog extends ProgressDialog {

    private RecyclingImageView loadingIcon;
    private boolean cancelable = true;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    /**
     * Passing false stops the back key from cancelling the dialog; the flag takes effect when
     * onCreate runs.
     */
    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.loading_dialog);
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_loading);
        loadingIcon = findViewById(R.id.loadingIcon);
        $Image.$(loadingIcon, UriUtil.getUriForResourceId(R.drawable.loading_2).toString(), true);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setMessage(CharSequence message) {
    }
}
