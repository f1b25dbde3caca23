// Stand-in for the Weex engine's text view (Weex is not served): a view that holds the text it shows.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.view.View;

public class WXTextView extends View {

    private CharSequence text = "";

    public WXTextView(Context context) {
        super(context);
    }

    public CharSequence getText() {
        return text;
    }
}
