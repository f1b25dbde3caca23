/*
 * EditText restricted to numeric input of at most CODE_LENGTH characters. An internal watcher
 * hands the full text to the listener whenever an edit leaves exactly that many characters.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for a 4-digit verification code. The listener hears the code once all digits are in.
 */
public class PasswordInputEdt extends EditText {
    private static final int CODE_LENGTH = 4;

    private OnInputOverListener listener;

    public PasswordInputEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter means the text never exceeds 4 characters. The listener fires on each
        // edit that leaves exactly 4, for example when the fourth digit is typed, or again after
        // one is deleted and retyped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher reads the listener at call time, so one set after construction still
                // works; with none set, a complete code is ignored.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onInputOver(s.toString());
                }
            }
        });
    }

    public String getThisText() {
        return getText().toString();
    }

    public void setOnInputOverListener(OnInputOverListener listener) {
        this.listener = listener;
    }

    public interface OnInputOverListener {
        void onInputOver(String code);
    }
}
