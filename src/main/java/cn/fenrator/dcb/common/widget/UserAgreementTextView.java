package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Line of text that names the user agreement under a form.
 */
public class UserAgreementTextView extends TextView {

    public UserAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
