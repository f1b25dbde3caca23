/*
 * An EditText that lays typed characters out in groups of 3, 4 and 4 separated by spaces and holds
 * at most 13 characters. LengthLimitFilter trims each edit to the room left and records in
 * replacing whether the edit added text. FormatTextWatcher strips the separators, rebuilds them
 * and places the caret from that flag. The two share ignoreChange, which skips the change caused
 * by the watcher's own setText, and the filter's formatting flag, which lets that setText pass the
 * blank check.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class FormatEditText extends EditText {
    /**
     * Raised before each setText in the watcher so the nested afterTextChanged call returns at
     * once and clears it.
     */
    boolean    ignoreChange = false;
    boolean    replacing;
    private LengthLimitFilter  lengthFilter = new LengthLimitFilter();
 
    class LengthLimitFilter implements InputFilter
    {
        /**
         * While true, blank or empty text passes the filter, which the watcher needs for its own
         * setText calls.
         */
        private boolean formatting;

        public void setFormatting(boolean formatting)
        {
            this.formatting = formatting;
        }

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            replacing = start != end; // true when text is being added, false on deletion
            // Reject blank input unless the watcher is reformatting the text
            if (TextUtils.isEmpty(source.toString().trim()) && !formatting)
                return "";
            // At most 13 characters: 11 digits plus two separators
            int keep = 13 - (dest.length() - (dend - dstart));
            // Room left is 13 minus the characters outside the replaced range. With 12 characters
            // and an insert, one character passes, "56" is cut to "5", and at 13 characters input
            // is dropped.
            if (keep <= 0)
                return "";
            else if (keep >= end - start)
                return null; // keep original
            else
            {
                keep += start;
                // A high surrogate at the cut point is also dropped so a surrogate pair stays
                // whole; an empty result inserts nothing.
                if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start)
                    return "";
                return source.subSequence(start, keep);
            }
        }
    }

    public FormatEditText(Context context)
    {
        super(context);
        initialize();
    }

    public FormatEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public FormatEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }

    void initialize()
    {
        // Replaces any filters from XML attributes with the length filter alone.
        setFilters(new InputFilter[] { lengthFilter });
        addTextChangedListener(new FormatTextWatcher(this));
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    public String getStringText()
    {
        // Text with the separator spaces removed.
        return getText().toString().replace(" ", "");
    }

    class FormatTextWatcher implements TextWatcher
    {
    	EditText event;
        String separator = " ";
        public FormatTextWatcher(EditText event)
        {
            this.event = event;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count2)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (ignoreChange)
            {
                ignoreChange = false;
                return;
            }
            // Opens the blank check for the setText calls below until the closing call at the end
            // of this method.
            lengthFilter.setFormatting(true);
            // Bare characters decide the layout: up to 3 plain, 4 to 7 with a space after the 3rd,
            // 8 to 11 with spaces after the 3rd and 7th, and more than 11 plain.
            String idCard = s.toString().trim().replaceAll(separator, "");
            int length = idCard.length();
            int curPosition = getSelectionStart();
            StringBuilder sb;
            if (length <= 3)
            {
                ignoreChange = true;
                curPosition = curPosition <= length ? curPosition : length;
                setText(idCard);
                setSelection(curPosition);
            }
            else if (length > 3 && length <= 7)
            {
                sb = new StringBuilder();
                for (int i = 0; i < idCard.length(); i++)
                {
                    sb.append(idCard.charAt(i));
                    if (i == 2)
                    {
                        sb.append(separator);
                    }
                }

                ignoreChange = true;
                // Typing the 4th character adds a separator, so caret 4 becomes 5 in "123 4".
                if (length == 4)
                {
                    if (replacing)
                        curPosition++;
                }
                else if (length == 7)
                {
                    if (replacing)
                    {

                    }
                }

                curPosition = curPosition > sb.length() ? sb.length() : curPosition;
                setText(sb.toString());
                setSelection(curPosition);
            }
            else if (length > 7 && length <= 11)
            {
                sb = new StringBuilder();
                for (int i = 0; i < idCard.length(); i++)
                {
                    sb.append(idCard.charAt(i));
                    if (i == 2 || i == 6)
                    {
                        sb.append(separator);
                    }
                }
                // An 8th character adds the second separator, so caret 9 in "123 45678" becomes
                // 10, and caret 4 also moves one right.
                if (length == 8)
                {
                    if (replacing && (curPosition == 4 || curPosition == 9))
                    {
                        curPosition++;
                    }
                }
                else if (length == 11)
                {
                    if (!replacing)
                    {
                        // On deletion, caret 5 to 7 moves one right and caret 9 or more moves two
                        // right, e.g. 11 becomes 13 in "123 4567 8901"; caret 4 or less and caret
                        // 8 stay.
                        if (curPosition > 4)
                        {
                            if (curPosition < 8)
                            {
                                curPosition++;
                            }
                            else if (curPosition > 8)
                            {
                                curPosition += 2;
                            }
                        }
                    }
                }
                curPosition = curPosition > sb.length() ? sb.length() : curPosition;
                ignoreChange = true;
                setText(sb.toString());
                setSelection(curPosition);
            }
            else if (length > 11)
            {
                ignoreChange = true;
                // Above 11 characters the spaces are dropped; after an insert, caret 5 or more
                // moves back once and 9 or more again, e.g. 10 becomes 8.
                if (length == 12)
                {
                    if (replacing)
                    {
                        if (curPosition >= 5)
                        {
                            curPosition = curPosition - 1;
                        }
                        if (curPosition >= 9)
                        {
                            curPosition = curPosition - 1;
                        }
                    }
                }
                curPosition = curPosition > idCard.length() ? idCard.length() : curPosition;
                setText(idCard);
                setSelection(curPosition);
            }
            lengthFilter.setFormatting(false);
        }
    }
}
