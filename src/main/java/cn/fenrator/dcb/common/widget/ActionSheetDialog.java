/*
 * Shows a phone number in a masked dialog with call, copy, add-contact and cancel buttons. The
 * constructor inflates the layout and makes the backdrop dismiss the dialog. setupContent, or
 * showDefault with empty strings, fills in the number and binds the buttons, so one of them must
 * run before the buttons react. Calling and adding a contact both hand the top ActivityStack
 * activity, cast to SwipeBackActivity, a callback that starts the intent, together with the
 * permission name that action needs.
 */
package cn.fenrator.dcb.common.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.manager.ActivityStack;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;

import java.util.List;

public class ActionSheetDialog extends Dialog {

	public ActionSheetDialog(@NonNull Context context) {
		super(context, R.style.MaskDialogStyle);
		setContentView(R.layout.dialog_callphone);

		// Tapping the full-screen backdrop view closes the dialog.
		findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * For all setup its default value
	 */
	public void showDefault() {
		// Empty strings make setupContent substitute its default number and label; this method
		// does not call show().
		setupContent("", "", "");
	}

	public void setupContent(String phoneNumber, String name, String label) {

		// Each empty argument falls back to a fixed default before anything is displayed.
		if (StringValidator.isEmpty(phoneNumber)) {
			phoneNumber = "0370-5550100";
		}
		if (StringValidator.isEmpty(name)) {
		}
		if (StringValidator.isEmpty(label)) {
			label = "示例客服";
		}

		TextView tvphone = (TextView) findViewById(R.id.phone);
		TextView btncall = (TextView) findViewById(R.id.call);
		TextView btncopy = (TextView) findViewById(R.id.copy);
		TextView btnadd = (TextView) findViewById(R.id.add);
		TextView btncancle = (TextView) findViewById(R.id.cancel);

		tvphone.setText(phoneNumber);
		// Final copies let the click listeners capture the resolved values; calling setupContent
		// again replaces every listener with new ones.
		final String pno = phoneNumber;
		btncall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(pno);
			}
		});

		btncopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(pno);
				Toast.makeText(getContext(), "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
			}
		});

		final String finalLabel = label;
		btnadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label, not the name argument, is passed on as the new contact's name.
				addContact(pno, finalLabel);
			}
		});

		btncancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}


	private void callPhone(String phonenumber) {
		// ACTION_CALL with a tel: URI places the call directly rather than opening the dialer.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenumber));

		((SwipeBackActivity) ActivityStack.getInstance().getTopActivity()).$(
				(i, strings) -> {
					startCall(intent, i, strings);
				},
				new String[]{Manifest.permission.CALL_PHONE});
	}

	private void startCall(Intent intent, int requestId, List<String> permissions) {
		getContext().startActivity(intent);
	}

	void addContact(String number, String label) {
		// Insert intent on the contacts provider's contacts table, prefilled with the number and
		// with the label as the display name.
		Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, label);

		((SwipeBackActivity) ActivityStack.getInstance().getTopActivity()).$(
				(i, strings)->{
					startInsertContact(intent, i, strings);
				},
				new String[]{Manifest.permission.WRITE_CONTACTS});
	}

	private void startInsertContact(Intent intent, int requestId, List<String> permissions) {
		getContext().startActivity(intent);
	}
}
