/*
 * Builds a themed dialog that shows a title and a tip text with a close area. LoginCouponBuilder
 * collects the texts and a click listener. create inflates the layout, binds them and wraps the
 * content in the dialog.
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

public class LoginCouponDialog extends Dialog {
	public LoginCouponDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * create reads the stored values once, so setter calls made after create do not change a
	 * dialog that is already built.
	 */
	public static class LoginCouponBuilder {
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

		public LoginCouponBuilder(Context context) {
			this.context = context;
		}
		public LoginCouponBuilder setTip(String tip){
			this.tip = tip;
			return this;
		}
		/**
		 * The listener given here is the one the close area invokes, so it must be non-null before
		 * that area is tapped.
		 */
		public LoginCouponBuilder setTitle(String title, DialogInterface.OnClickListener listener) {
			this.title = title;
			this.clickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public LoginCouponDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			// instantiate the dialog with the custom Theme
			final LoginCouponDialog dialog = new LoginCouponDialog(context,R.style.DialogStyle);
			View layout = contentView;
			// Falls back to the bundled coupon layout when no custom content view has been given.
			if (contentView == null) {
				layout = inflater.inflate(R.layout.dialog_newuser_coupon, null);
			}
			TextView txTitleLogin = (TextView)layout.findViewById(R.id.txTitleLogin);
			TextView txLoginGetTip = (TextView)layout.findViewById(R.id.txLoginGetTip);
			txTitleLogin.setText(title);
			txLoginGetTip.setText(tip);
			RelativeLayout deleteImage = (RelativeLayout)layout.findViewById(R.id.deleteImage);
			deleteImage.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Passes -1 (DialogInterface.BUTTON_POSITIVE) as the which argument; nothing
					// here dismisses the dialog, so the listener has to do it if needed.
					clickListener.onClick(dialog, -1);
				}
			});
			// Both dimensions wrap the content, so the dialog takes its size from the layout.
			dialog.setContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return dialog;
		}
	}
}
