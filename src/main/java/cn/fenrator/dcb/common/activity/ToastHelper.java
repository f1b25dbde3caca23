/*
 * Shows a custom toast built from `R.layout.toast_view`, with a title, content text and an image
 * loaded by URL through `$Image`. Only one toast is kept at a time: a new call cancels the
 * previous toast, so rapid calls replace each other instead of queueing.
 */
package cn.fenrator.dcb.common.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.R;
import cn.fenrator.thirdparty.manager.$Image;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class ToastHelper {

    /**
     * Holds the last toast shown so the next call can cancel it.
     */
    private static Toast toast;
    /**
     * Placement is fixed at the screen centre with no offset, because nothing in this class
     * changes these values.
     */
    private static int gravity = Gravity.CENTER;
    private static int offsetX = 0;
    private static int offsetY = 0;

    public static void show(Context context, String title, String content, String iconImage) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_view, null);

        TextView txTitle = toastView.findViewById(R.id.txTitle);
        txTitle.setText(title);

        TextView txContent = toastView.findViewById(R.id.txContent);
        txContent.setText(content);

        RecyclingImageView iconContent = toastView.findViewById(R.id.iconContent);
        $Image.$(iconContent, iconImage);

        // Cancelling first stops an older toast from remaining on screen behind the new one.
        if (toast != null) {
            toast.cancel();
        }

        toast = new Toast(context);
        toast.setGravity(gravity, offsetX, offsetY);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();

    }

}
