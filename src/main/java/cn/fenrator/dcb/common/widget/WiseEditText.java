/*
 * Turns a soft keyboard's one-character backspace, which arrives through the input connection
 * rather than as a key press, into DEL key events so the OnKeyListener set on this view sees it.
 * The wrapper is built each time the framework asks for a connection and forwards every other call
 * unchanged.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * EditText whose key listener also hears the soft keyboard's delete key, which many keyboards
 * send as deleteSurroundingText instead of a key event.
 */
public class WiseEditText extends EditText {

    public WiseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any OnKeyListener set before; the DEL events made below reach this one.
     */
    public void setSoftKeyListener(OnKeyListener listener) {
        setOnKeyListener(listener);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Only a one-character delete before the cursor is converted: (1, 0) becomes key
                // events, while (2, 0) or (0, 1) pass through. The result is true only if both
                // down and up were accepted, and up is not sent if down fails.
                if (beforeLength == 1 && afterLength == 0) {
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
