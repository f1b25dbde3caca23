/*
 * Offers phone-number suggestions from the device contacts for an autocomplete field, drawn as
 * rows in a drop-down list. The filter's performFiltering strips spaces from the typed text, picks
 * a search by its length through searchContacts, may compute red-highlight positions with
 * diffStrings and nonSpaceIndexes, and sets showMismatchTip. publishResults then copies that flag
 * into tipShown and swaps in the new displayList. getView reads displayList, highlightIndexes and
 * tipShown to draw either plain contact rows or a prompt row, candidate rows and a closing "keep"
 * row. Contacts are read only when both contact permissions are granted, and matched numbers of
 * seven or more digits are stored as "xxx xxxx xxxx".
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.widget.ContactPhoneUtil;
import cn.fenrator.dcb.unit.basicservice.model.ContactPhone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactAutoCompleteAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows now on screen; publishResults replaces the whole list rather than editing it, and it
     * starts empty so getCount is 0 before the first filter run.
     */
    private List<ContactPhone> displayList = new ArrayList<>();

    private Context context;
    /**
     * Set by getItemId to the last position it was asked for.
     */
    private int lastPosition;

    /**
     * Positions in a suggested number that differ from the typed text, shared by every row in
     * getView; set only by the 7-to-10-digit search and null until then.
     */
    private List<Integer> highlightIndexes = null;
    /**
     * Written during filtering and read by publishResults, which copies it into tipShown.
     */
    private boolean showMismatchTip = false;
    /**
     * showMismatchTip as of the list on screen. getView reads only this copy.
     */
    private boolean tipShown = false;
    /**
     * Set true by each filtering pass of seven or more digits and cleared whenever getView draws a
     * row in tip mode; the 11-digit search adds the prompt rows only while it is true.
     */
    private boolean tipEnabled = true;
    /**
     * Count of performFiltering calls, starting at 1; only the 11-digit search checks it.
     */
    private int filterRuns = 1;
    /**
     * Result of the last seven-digit prefix search; the 11-digit search may insert the prompt and
     * "keep" rows into this same list.
     */
    private List<ContactPhone> suggestions;
    /**
     * Last map of number to name from ContactPhoneUtil; left as is when permission is missing, so
     * searchContacts then works on the previous map.
     */
    private Map<String,String> contactMap;
    /**
     * A new list on each search, so a list returned earlier is not changed by a later search.
     */
    private List<ContactPhone> matchedPhones;//包含匹配关键字的联系人手机号列表

    /**
     * Views of the row bound most recently; each getView call overwrites them.
     */
    private TextView phoneView, nameView, tipsView, ensureView;

    /**
     * The context is used for inflating rows, checking permissions and querying contacts.
     */
    public ContactAutoCompleteAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        lastPosition = position;
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mLayoutInflater.inflate(R.layout.list_item_contact, parent,
                    false);
        }
        // Looked up again on every call; no holder is kept on the row view.
        phoneView = (TextView)convertView.findViewById(R.id.tvPhone);
        nameView = (TextView)convertView.findViewById(R.id.tvName);
        tipsView = (TextView)convertView.findViewById(R.id.tips);
        ensureView = (TextView)convertView.findViewById(R.id.ensureThis);
        final ContactPhone r = ((ContactPhone)getItem(position));
        String nPhone = r.getPhoneNum();
        // The phone text gets a red span on each highlighted index; an index at or past the end of
        // the number makes setSpan throw, and the catch prints it so the row is still drawn.
        Spannable s = new SpannableString(nPhone);
        if (highlightIndexes != null) {
            for (int i = 0; i < highlightIndexes.size(); i++) {
                try {
                    s.setSpan(new ForegroundColorSpan(0xFFFF0000),
                            highlightIndexes.get(i), highlightIndexes.get(i) + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Tip mode follows tipShown rather than showMismatchTip so the layout matches the list
        // that was published with it.
        if (tipShown) {
            tipEnabled = false;
            if (position == 0) {//首栏，显示为提示的文本
                phoneView.setText(r.getUserName());
                phoneView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.GONE);
                ensureView.setVisibility(View.GONE);
            } else if (position == displayList.size() - 1){//尾栏，显示为'不更换'
                ensureView.setVisibility(View.VISIBLE);
                ensureView.setText(r.getUserName());
                nameView.setVisibility(View.GONE);
                phoneView.setVisibility(View.GONE);
            } else {//中间取值栏，显示手机号，姓名， 与原始的输入栏的不同文本红色进行高亮
                nameView.setVisibility(View.VISIBLE);
                phoneView.setVisibility(View.VISIBLE);
                ensureView.setVisibility(View.GONE);
                phoneView.setText(s);//s是带高亮的文本
                nameView.setText(r.getUserName());
            }
        } else {//不显示提示
            ensureView.setVisibility(View.GONE);
            phoneView.setText(s);
            nameView.setText(r.getUserName());
            nameView.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new Filter on each call; android.widget.Filter runs performFiltering on a worker
        // thread and publishResults on the UI thread, so the fields set here are read later by
        // publishResults and getView.
        Filter nameFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    // Spaces are dropped before measuring, so "123 4567" counts as seven digits.
                    String serializedPhone = constraint.toString().replace(" ", "");
                    // Null or shorter input leaves filterResults with count 0, so publishResults
                    // empties the list.
                    if (serializedPhone.length() >= 3) {//影响通讯录的显示逻辑   号码长度>=3时进行搜索匹配
                        showMismatchTip = false;
                        // Searched for any length of three or more, but only used by the last
                        // branch, for lengths 3 to 6 and over 11.
                        List<ContactPhone> contactBooks = searchContacts(serializedPhone);
                        // For 7 to 10 digits only the first seven are searched, e.g. "1234567890"
                        // uses the key "1234567".
                        if (serializedPhone.length() >= 7 && serializedPhone.length() < 11) {
                            String key = serializedPhone.substring(0, 7);
                            tipEnabled = true;
                            suggestions = searchContacts(key);
                            // No match: the empty results clear the list.
                            if (suggestions == null) {
                                return filterResults;
                            }
                            for (int i = 0; i < suggestions.size(); i++) {
                                // Matched numbers have seven or more digits and carry
                                // formatPhone's spaces while serializedPhone has none, so every
                                // suggestion goes through the diff and highlightIndexes keeps the
                                // result of the last one.
                                if (!serializedPhone.equals(suggestions.get(i).getPhoneNum())) {
                                    // diffStrings blanks the parts both strings share; key2[1]
                                    // holds what is left of the stored number, e.g. "1235" against
                                    // "1234" leaves "   4", which gives index 3.
                                    String[] key2 = diffStrings(constraint.toString(), suggestions.get(i).getPhoneNum());
                                    String result2 = key2[1].toString();
                                    highlightIndexes = nonSpaceIndexes(result2);//字符的下标
                                    filterResults.values = suggestions;
                                    filterResults.count = suggestions.size();
                                }
                            }
                        }
                        else if (serializedPhone.length() == 11) {
                            String key = serializedPhone.substring(0, 7);
                            tipEnabled = true;
                            suggestions = searchContacts(key);
                            // With no suggestions this passes only on the first run; the inner
                            // null check still guards the loop.
                            if (filterRuns == 1 || suggestions != null || serializedPhone.length() < 3) {
                                if (suggestions != null) {
                                    for (int i = 0; i < suggestions.size(); i++) {
                                        // Compares the typed digits, formatted "xxx xxxx
                                        // xxxx", with the stored numbers in the same format.
                                        if (!formatPhone(serializedPhone).equals(suggestions.get(i).getPhoneNum())) {
                                            // The flag ends up reflecting the last suggestion
                                            // compared.
                                            showMismatchTip = true;
                                        } else {
                                            showMismatchTip = false;
                                            // An exact match replaces suggestions with a search
                                            // for the whole number, and the loop goes on over that
                                            // new list.
                                            suggestions = searchContacts(constraint.toString().replace(" ", ""));
                                        }
                                    }
                                }
                            }
                            // A mismatch wraps the list with a prompt row first and a "keep" row
                            // last, both carrying the raw typed text as their number; getView
                            // shows only their user names.
                            if (showMismatchTip && tipEnabled) {//输入错误
                                ContactPhone promptRow = new ContactPhone();
                                promptRow.setUserName("你可能输错号码，是否更换为：");
                                promptRow.setPhoneNum(constraint.toString());
                                suggestions.add(0, promptRow);

                                ContactPhone keepNumberRow = new ContactPhone();
                                keepNumberRow.setUserName("不更换");
                                keepNumberRow.setPhoneNum(constraint.toString());
                                suggestions.add(suggestions.size(), keepNumberRow);
                            }
                            if (suggestions != null) {
                                filterResults.values = suggestions;
                                filterResults.count = suggestions.size();
                            }
                        } else {//其余长度，只显示通讯录的匹配结果
                            if (contactBooks != null) {
                                filterResults.values = contactBooks;
                                filterResults.count = contactBooks.size();
                            }
                        }
                    }
                }
                // Counted on every call, including null or short input.
                filterRuns += 1;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint,
                    FilterResults results) {
                // Copied before notifyDataSetChanged so the redraw it causes sees the flag that
                // belongs to the new list.
                tipShown = showMismatchTip;
                // A missing or empty result gives a fresh empty list and invalidates the data.
                if (results != null && results.count > 0) {
                    displayList = (List<ContactPhone>)results.values;
                    notifyDataSetChanged();
                }
                else {
                    displayList = new ArrayList<ContactPhone>();
                    notifyDataSetInvalidated();
                }
            }

        };
        return nameFilter;
    }

    /**
     * Blanks out the substrings the two strings share and returns both, so only unmatched
     * characters stay; output[0] comes from string1 and output[1] from string2 on either branch,
     * and the shorter string (string2 when lengths are equal) is the one scanned. Example: "1235"
     * against "1234" gives "   5" and "   4".
     */
    public String[] diffStrings(String string1, String string2) {
        String[] output = new String[2];
        if (string1.length() < string2.length()) {
            return diffRange(string1, string2, 0, string1.length());
        } else {
            String[] out2 = diffRange(string2, string1, 0, string2.length());
            output[0] = out2[1];
            output[1] = out2[0];
            return output;
        }
    }

    /**
     * Scans string1 between startTest and endTest for windows of length len, halving len each
     * round (11, 5, 2, 1); the first window found anywhere in string2 is blanked in both, then the
     * method recurses on the parts of the range left and right of it. Blanked spaces can match
     * spaces in string2.
     */
    private String[] diffRange(
            String string1, String string2, int startTest, int endTest) {
        String[] output = new String[2];
        output[0] = string1;
        output[1] = string2;

        for (int len = output[0].length(); len > 0; len /= 2) {
            for (int i = startTest; i < endTest - len + 1; i++) {
                String search = output[0].substring(i, i + len);
                int j = output[1].indexOf(search);
                if (j != -1) {
                    // Prints each matched piece to standard output.
                    System.out.println(search);
                    output[0] = blankRange(output[0], i, i + len);
                    output[1] = blankRange(output[1], j, j + len);

                    if (i > 0)
                        output = diffRange(output[0], output[1], 0, i);

                    if (i + len < endTest)
                        output = diffRange(output[0], output[1], i + len, endTest);

                    // The recursive calls have covered the rest of the range, so both loops stop
                    // here.
                    len = 0;
                    break;
                }
            }
        }
        return output;
    }

    /**
     * Replaces positions start to end-1 with spaces; the range must lie within the string.
     */
    public String blankRange(String string, int start, int end) {
        char[] stringArray = string.toCharArray();
        for (int i = start; i < end; i++) {
            stringArray[i] = ' ';
        }
        return new String(stringArray);
    }


    /**
     * Returns the positions of every non-space character, e.g. "  3 5" gives [2, 4].
     */
    public List<Integer> nonSpaceIndexes(String string) {
        List<Integer> outputList = new ArrayList<Integer>();
        char[] stringArray = string.toCharArray();
        for (int i = 0; i < stringArray.length; i++) {
            if (stringArray[i] != ' ') {
                outputList.add(i);
            }
        }
        return outputList;
    }

    /**
     * Inserts a space before the fourth character and another before the eighth original one:
     * "12345678901" becomes "123 4567 8901". It needs at least seven characters; with exactly
     * seven the second space lands at the end.
     */
    public String formatPhone(String phone) {
        StringBuffer buffer = new StringBuffer(phone);
        phone.toString().length();
        buffer.insert(3, ' ');
        buffer.insert(8, ' ');
        return buffer.toString();
    }

    /**
     * True only when both READ_CONTACTS and WRITE_CONTACTS are granted.
     */
    public Boolean hasContactPermission() {
        int permissionCheckVPN = ActivityCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS");
        int permissionCheckVPN2 = ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_CONTACTS");
        if (permissionCheckVPN != PackageManager.PERMISSION_GRANTED
                || permissionCheckVPN2 != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Queries contacts with name, keeps only numbers containing it, formats those of seven or more
     * digits, and returns null rather than an empty list, so callers test for null.
     */
    private List<ContactPhone> searchContacts( String name) {
        matchedPhones = new ArrayList<>();
        if (hasContactPermission()) {
            contactMap = ContactPhoneUtil.findContactsByPhone(context,name);
        }
        if (contactMap != null) {
            Set<String> keys = contactMap.keySet();
            for (String key : keys) {
                if (key.contains(name)) {
                    ContactPhone contact = new ContactPhone();
                    contact.setPhoneNum(key.length() >= 7 ? formatPhone(key) : key);
                    contact.setUserName(contactMap.get(key));
                    matchedPhones.add(contact);
                }
            }
        }
        if (matchedPhones.size() != 0) {
            return matchedPhones;
        } else {
            return null;
        }
    }

}
