/*
 * An auto-complete text field that postpones each filtering request and lays typed characters out
 * in groups of 3, 4 and 4 separated by spaces. Each performFiltering call cancels the pending
 * request and schedules a new one on delayHandler, so only text left untouched for
 * autoCompleteDelay milliseconds is filtered. The optional loading indicator is shown when a
 * request is made and hidden in onFilterComplete. LengthLimitFilter caps the text at 13 characters
 * and records in replacing whether the last edit added text. FormatTextWatcher reads that flag to
 * place the cursor after it rebuilds the spacing, and it shares ignoreChange and the filter's
 * formatting flag with the filter.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {
    /**
     * Milliseconds of quiet between the last filtering request and the real filter run.
     */
    private int                autoCompleteDelay = 750;
    private ProgressBar        loadingIndicator;
    /**
     * Bound to the looper of the thread that constructs the view. obtainMessage(100, text) leaves
     * arg1 at 0, so the delayed super call receives keyCode 0.
     */
    private final Handler      delayHandler      = new Handler()
                                                 {
                                                     @Override
                                                     public void handleMessage(Message msg)
                                                     {
                                                         DelayAutoCompleteTextView.super.performFiltering((CharSequence)msg.obj, msg.arg1);
                                                     }
                                                 };
    /**
     * Set just before the watcher's own setText, so the nested afterTextChanged call that setText
     * triggers returns at once and clears the flag instead of formatting again.
     */
    boolean                    ignoreChange      = false;
    boolean                    replacing;
    private LengthLimitFilter  lengthFilter      = new LengthLimitFilter();

    class LengthLimitFilter implements InputFilter
    {
        /**
         * The watcher raises this around its own setText calls so the rebuilt text, even when
         * empty, passes the blank check. A user deletion also meets that check with an empty
         * source and gets "", which still removes the selected range.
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
            // keep is the room left: 13 minus the characters that survive outside the replaced
            // range. Example: dest "123 4567 890" (12 characters) with an insert at the caret
            // gives keep 1. One typed character passes unchanged, a pasted "56" is cut to "5", and
            // a full 13-character field gives keep 0 and rejects the input.
            if (keep <= 0)
                return "";
            else if (keep >= end - start)
                return null; // keep original
            else
            {
                keep += start;
                // Backs up one character when the last kept one is a high surrogate, so a
                // surrogate pair is not split. If that leaves nothing, nothing is inserted.
                if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start)
                    return "";
                return source.subSequence(start, keep);
            }
        }
    }

    public DelayAutoCompleteTextView(Context context)
    {
        super(context);
        initialize();
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }

    public void setLoadingIndicator(ProgressBar progressBar)
    {
        loadingIndicator = progressBar;
    }

    public void setAutoCompleteDelay(int autoCompleteDelay)
    {
        this.autoCompleteDelay = autoCompleteDelay;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode)
    {
        if (loadingIndicator != null)
        {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        // Removing the pending message first means a burst of keystrokes yields one filter run,
        // for the text of the last call.
        delayHandler.removeMessages(100);
        delayHandler.sendMessageDelayed(delayHandler.obtainMessage(100, text), autoCompleteDelay);
    }

    @Override
    public void onFilterComplete(int count)
    {
        if (loadingIndicator != null)
        {
            loadingIndicator.setVisibility(View.INVISIBLE);
        }
        super.onFilterComplete(count);
    }

    void initialize()
    {
        // Replaces any filters set from XML attributes with the length filter alone.
        setFilters(new InputFilter[] { lengthFilter });
        addTextChangedListener(new FormatTextWatcher(this));
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Drops a pending delayed request so super.performFiltering does not run after the view
        // leaves its window.
        delayHandler.removeMessages(100);
        super.onDetachedFromWindow();
    }

    public String getStringText()
    {
        // Text without separator spaces, e.g. "123 4567 8901" gives "12345678901".
        return getText().toString().replace(" ", "");
    }

    public String getSStringText()
    {
        return getText().toString();
    }

    class FormatTextWatcher implements TextWatcher
    {
        EditText event;
        String   separator = " ";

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
            // Opens the filter's blank check for the setText calls below; it is closed again at
            // the end of this method.
            lengthFilter.setFormatting(true);
            // Strips the separators so each branch re-spaces bare characters. The length picks the
            // layout: up to 3 plain, 4 to 7 as 3 plus the rest, 8 to 11 as 3, 4 and the rest, and
            // more than 11 plain.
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
                // Typing the 4th character adds the first separator, so the caret steps past it:
                // "123" plus "4" at caret 4 becomes "123 4" with caret 5.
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

                // Clamped to the rebuilt length, because the caret was read from the text before
                // formatting.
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
                // An 8th character adds the second separator. Caret 9 in "123 45678" becomes 10 in
                // "123 4567 8", and caret 4 also moves one to the right.
                if (length == 8)
                {
                    if (replacing && (curPosition == 4 || curPosition == 9))
                    {
                        curPosition++;
                    }
                }
                else if (length == 11)
                {
                    // On deletion the two separators are inserted again. Cursor 5 to 7 moves one
                    // right and cursor 9 or more moves two right; cursor 4 or less and 8 stay,
                    // except in text without separators, where 4 moves one right and 8 two right.
                    if (!replacing)
                    {
                        // Example: deleting the last of 12 plain characters leaves caret 11, which
                        // becomes 13 in "123 4567 8901".
                        if (curPosition > 4 || (curPosition == 4 && s.toString().indexOf(separator) < 0))
                        {
                            if (curPosition < 8)
                            {
                                curPosition++;
                            }
                            else if (curPosition > 8 || s.toString().indexOf(separator) < 0)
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
                // Above 11 characters the spaces are dropped. When text was added, the caret moves
                // back once at 5 or more and again at 9 or more, e.g. 10 becomes 8.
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
