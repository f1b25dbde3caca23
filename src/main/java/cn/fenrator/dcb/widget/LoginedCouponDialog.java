/*
 * Builds a themed coupon dialog with a tip text and two tappable areas. The builder stores the tip
 * and a click listener, and create inflates the layout, binds the tip and wires both areas. The
 * view area forwards to the caller's listener. The close area calls $SP.$ with resourceFrom and
 * then dismisses the dialog itself.
 */
package cn.fenrator.dcb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.thirdparty.db.$SP;

public class LoginedCouponDialog extends Dialog {
	public LoginedCouponDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class LoginedCouponBuilder {
		private Context context;
		private String subTitle="";
		private String tip="";
		private Drawable icon = null;
		private DialogInterface.OnClickListener clickListener;
		private String title="";
		private String hint = "";
		private float dimAmount = 0.0f;
		private String extraText1 = "";
		private String extraText2 = "";
		private String extraText3 = "";
		private String extraText4 = "";
		private View contentView;

		public LoginedCouponBuilder(Context context) {
			this.context = context;
		}
		public LoginedCouponBuilder setTip(String tip){
			this.tip = tip;
			return this;
		}
		/**
		 * The listener given here is called by the view area, so it must be non-null if that area
		 * can be tapped.
		 */
		public LoginedCouponBuilder setTitle(String title, DialogInterface.OnClickListener listener) {
			this.title = title;
			this.clickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public LoginedCouponDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			// instantiate the dialog with the custom Theme
			final LoginedCouponDialog dialog = new LoginedCouponDialog(context,R.style.DialogStyle);
			View layout = contentView;
			if (contentView == null) {
				// Used when no custom content view was supplied; this layout must contain
				// txLoginGetTip, seeImage and deleteImage.
				layout = inflater.inflate(R.layout.dialog_newuser_couponed, null);
			}
			TextView txLoginGetTip = (TextView)layout.findViewById(R.id.txLoginGetTip);
			txLoginGetTip.setText(tip);

			RelativeLayout seeImage = (RelativeLayout)layout.findViewById(R.id.seeImage);
			RelativeLayout deleteImage = (RelativeLayout)layout.findViewById(R.id.deleteImage);
			seeImage.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Passes -1 (DialogInterface.BUTTON_POSITIVE); this path leaves dismissal to
					// the listener.
					clickListener.onClick(dialog, -1);
				}
			});
			deleteImage.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The close path passes resourceFrom and an empty string to $SP.$ before
					// dismissing, which the view area does not do.
					$SP.$("resourceFrom", "");
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return dialog;
		}
	}
}
