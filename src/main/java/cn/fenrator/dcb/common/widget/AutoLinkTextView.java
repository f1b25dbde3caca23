/*
 * Text view that opens a router link when tapped. The two- and three-argument constructors read
 * autoFinishCurrentActivity, autoRedirect and link from XML and install a click listener. The
 * one-argument constructor skips that step, so a view built in code gets no listener from this
 * class. The listener reads the link field at click time, so calling setLink after inflation
 * changes where the next tap goes.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.utils.StringValidator;

public class AutoLinkTextView extends TextView{
	/** Value of the autoFinishCurrentActivity attribute. */
	protected boolean autoFinishCurrentActivity;
	/** Value of the autoRedirect attribute. */
	protected boolean autoRedirect;
	/**
	 * Router link opened on click. When empty, the user agreement page is opened.
	 */
	protected String link = "";

	public AutoLinkTextView(Context context) {
		super(context);
	}

	public AutoLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public AutoLinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * Reads the attributes and sets a click listener that opens the link.
	 */
	protected void initAttributes(Context context, AttributeSet attrs) {
		final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AutoLinkTextView);
		autoFinishCurrentActivity = arr.getBoolean(R.styleable.AutoLinkTextView_autoFinishCurrentActivity, false);
		autoRedirect = arr.getBoolean(R.styleable.AutoLinkTextView_autoRedirect, true);
		// TypedArray.getString returns null when the attribute is absent from the XML, so link can
		// be null here instead of the empty default.
		link = arr.getString(R.styleable.AutoLinkTextView_link);
		// Recycling must come after every read, because the TypedArray must not be used once it is
		// recycled.
		arr.recycle();
		this.setClickable(true);
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty link falls back to the API base URL plus "user_agreement", and that
				// address is rebuilt from the current base URL on every tap.
				if (StringValidator.isEmpty(link) ) {
					com.rallaria.router.Router.startActivity(context, UrlConfig.getApiBaseUrl() + "user_agreement");
				} else {
					com.rallaria.router.Router.startActivity(context, link);
				}
			}
		});
	}

	public void setAutoFinishCurrentActivity(boolean autoFinishCurrentActivity) {
		this.autoFinishCurrentActivity = autoFinishCurrentActivity;
	}

	public void setAutoRedirect(boolean autoRedirect) {
		this.autoRedirect = autoRedirect;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
