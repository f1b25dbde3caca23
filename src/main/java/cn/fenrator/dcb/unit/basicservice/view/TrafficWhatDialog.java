/*
 * Explanatory dialog with a close icon, built through Builder.create(), which inflates the layout
 * and wraps it in a TrafficWhatDialog. The style comes from the common module's R, while the
 * layout and icon come from the basicservice R.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.fenrator.dcb.common.R;

/**
 * 流量池-什么是流量池
 *
 */
public class TrafficWhatDialog extends Dialog {

    public TrafficWhatDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TrafficWhatDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Declared final so the close listener can capture it.
            final TrafficWhatDialog dialog = new TrafficWhatDialog(context, R.style.DialogStyle);
            View layout = inflater.inflate(cn.fenrator.basicservice.R.layout.dialog_traffic_what, null);

            ImageView imgClose = (ImageView) layout.findViewById(cn.fenrator.basicservice.R.id.imgClose);
            // The close hook is attached only when the layout contains imgClose.
            if (imgClose != null) {
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // Wrap-content sizing lets the layout's own size decide the dialog's size.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}
