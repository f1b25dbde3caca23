/*
 * Shows a popup whose only content is one remote image plus a close area. create() builds it from
 * the builder's fields. It uses customView if one is set, otherwise the bundled layout. It loads
 * the image from the URL held in buttonText through Sketch, decoding it as a GIF when the URL
 * mentions ".gif". A tap on the image reports BUTTON_POSITIVE to the listener from setButton, and
 * a tap on the close area dismisses the dialog. Call setButton before create(); without a URL and
 * a listener the image view is hidden.
 */
package cn.fenrator.dcb.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.fenrator.dcb.common.R;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

public class CampaignDialog extends Dialog {

    public CampaignDialog(Context context, int style) {
        super(context, style);
    }


    public static class Builder {
        private Context context;
        private String title = "";
        private String message = "";
        private Drawable icon = null;
        private String buttonText = "";
        private OnClickListener clickListener;
        private String secondaryText = "";
        private View customView;
        private float cornerRadius = 0;
        private String extraText = "";
        private String extraText2 = "";
        private String extraText3 = "";
        private String extraText4 = "";

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The string passed here is used as the image URL, not as button text.
         */
        public Builder setButton(String buttonText, OnClickListener onClickListener) {
            this.buttonText = buttonText;
            clickListener = onClickListener;
            return this;
        }

        public CampaignDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final CampaignDialog dialog = new CampaignDialog(context, R.style.DialogStyle);

            // A supplied customView must contain views with the ids sdvCampaignView and
            // deleteImage; otherwise the lookups below return null and the calls made on them
            // fail.
            View layout = customView == null ? inflater.inflate(R.layout.dialog_campaign_view, null) : customView;

            SketchImageView view = layout.findViewById(R.id.sdvCampaignView);

            RelativeLayout deleteLayout = layout.findViewById(R.id.deleteImage);
            // The image is shown only when both a URL and a listener are present; for example,
            // setButton(url, null) leaves it GONE.
            if (!TextUtils.isEmpty(buttonText) && clickListener != null) {

                // This is a plain substring match, so a URL such as "a.gif?x=1" also takes the GIF
                // path.
                if(buttonText.contains(".gif")){
                    view.getOptions().setDecodeGifImage(true);    // 设置显示GIF的参数
                    Sketch.with(context).display(buttonText, view).decodeGifImage().commit();
                }else{
                    view.getOptions().setDecodeGifImage(false);    // 设置显示GIF的参数
                    Sketch.with(context).display(buttonText, view).commit();
                }


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });

            } else {
                view.setVisibility(View.GONE);
            }

            if (buttonText != null && secondaryText == null&&clickListener == null) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }


            // Closing goes straight to dismiss() without calling the click listener, so the
            // listener only ever hears about taps on the image.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // WRAP_CONTENT in both directions lets the dialog take the size of the loaded image
            // instead of filling the window.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

    }

}
