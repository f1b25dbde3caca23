/*
 * The constructor caps the length and registers this watcher, and afterTextChanged then does all
 * the work. Until setInputType is given bankCardNumberType, no formatting happens.
 */
package cn.fenrator.dcb.common.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats what is typed into an EditText as it changes. bankCardNumberType groups the characters
 * in fours separated by spaces, e.g. "1234 5678 9012".
 */
public class InputFormatter implements TextWatcher {

    public enum InputType {
        bankCardNumberType
    }

    private final EditText editText;
    private InputType inputType;
    /**
     * Guards against re-entry: replacing the text fires afterTextChanged again, and this flag
     * makes that nested call return at once.
     */
    private boolean formatting;

    public InputFormatter(EditText editText, int maxLength) {
        this.editText = editText;
        // setFilters replaces any filters the EditText already had; maxLength counts the inserted
        // spaces too, so a limit of 19 leaves room for 16 characters in four groups.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    public InputFormatter setInputType(InputType inputType) {
        this.inputType = inputType;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || inputType != InputType.bankCardNumberType) {
            return;
        }
        // Spaces are stripped first so grouping is rebuilt from scratch; for example "12345 678"
        // becomes "12345678" and then "1234 5678".
        String raw = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(raw.charAt(i));
        }
        // The text is replaced only when grouping changed it, so already formatted text is left
        // untouched.
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }
}
