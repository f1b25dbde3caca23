/*
 * Provides an in-app keyboard that types into whichever registered EditText was tapped last. The
 * constructor inflates the keyboard layout hidden into the placeholder; putEditText registers a
 * field so taps reveal the keyboard and make that field the target; onKey then edits the target's
 * text at its selection.
 */
package cn.fenrator.dcb.usercenter.customkeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.fenrator.useraccount.R;

/**
 * 安全键盘: the app's own keyboard for phone, code and password fields, so no system input method
 * sees what is typed. It sits in the given placeholder and shows while a field it serves is tapped.
 */
public class SafeKeyboard implements KeyboardView.OnKeyboardActionListener {

    private final View keyboardLayout;
    private EditText current;

    public SafeKeyboard(Context context, LinearLayout placeholder, int layoutId, int keyboardViewId, View rootView, View scrollLayout) {
        // Inflated with attachToRoot false so it takes the placeholder's layout params, then added
        // explicitly; it starts hidden.
        keyboardLayout = LayoutInflater.from(context).inflate(layoutId, placeholder, false);
        keyboardLayout.setVisibility(View.GONE);
        placeholder.addView(keyboardLayout);
        KeyboardView keyboardView = keyboardLayout.findViewById(keyboardViewId);
        keyboardView.setKeyboard(new Keyboard(context, R.xml.safe_keyboard));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    public void putEditText(final EditText editText) {
        // Stops the system soft keyboard from opening when the field gains focus.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnClickListener(v -> showKeyboard(editText));
        // Returning false leaves the touch to the EditText, so focus and cursor placement still
        // happen.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) showKeyboard(editText);
            return false;
        });
    }

    private void showKeyboard(EditText editText) {
        current = editText;
        keyboardLayout.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return keyboardLayout.getVisibility() == View.VISIBLE;
    }

    public void hideKeyboard() {
        keyboardLayout.setVisibility(View.GONE);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // current stays set after hideKeyboard, so keys go to the last field shown; before any
        // field is shown keys are ignored.
        if (current == null) return;
        // Selection offsets are -1 when the field has none, so they clamp to 0; min and max below
        // cover a selection made backwards.
        int start = Math.max(current.getSelectionStart(), 0);
        int end = Math.max(current.getSelectionEnd(), 0);
        if (primaryCode == Keyboard.KEYCODE_DONE) {
            hideKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // A selection is deleted whole; otherwise the character before the cursor goes, so
            // "1234" with the cursor at 4 becomes "123".
            if (start != end) current.getText().delete(Math.min(start, end), Math.max(start, end));
            else if (start > 0) current.getText().delete(start - 1, start);
        } else {
            // The key code becomes one character replacing the selection: "1234" with offsets 1 to
            // 3 selected and code 53 ('5') becomes "154".
            current.getText().replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
