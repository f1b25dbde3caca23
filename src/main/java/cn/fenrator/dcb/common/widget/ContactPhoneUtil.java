/*
 * Looks up device contacts whose phone number matches a given number and returns them as a map
 * from normalized number to display name. findContactsByPhone queries the phone filter URI and
 * keys each row through normalizePhone. normalizePhone strips non-digits and a leading 86 country
 * code, so different formattings of one number collapse to a single key.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ContactPhoneUtil {

    private static final String[] contactColumns =
            {"_id", "lookup", "display_name", "number", "normalized_number"};

    static public Map<String, String> findContactsByPhone(final Context context, String incomingNumber) {
        Uri contactUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(incomingNumber));

        Map<String, String> ret = new HashMap<>();

        // The filter URI lets the provider match the encoded number; a null cursor leaves the
        // returned map empty.
        Cursor c = context.getContentResolver().query(contactUri, new String[]{
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                },
                null, null, null);
        if (c != null && c.moveToFirst()) {
            int idColumn = c.getColumnIndex("contact_id");
            int displayNameColumn = c.getColumnIndex("display_name");
            do {
                // Get values from contacts database:
                String contactId = c.getString(idColumn);
                String name = c.getString(displayNameColumn);
                String phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                // When several rows normalize to the same number, the first row's name is kept.
                if(!ret.containsKey(normalizePhone(phone))) {
                    ret.put(normalizePhone(phone), name);
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return ret;
    }

    /**
     * Example: "+86 123 4567 8901" loses its non-digits to become "8612345678901", which has 13
     * digits and starts with 86, so "12345678901" is returned.
     */
    static private String normalizePhone(String src) {
        String ret = src;
        // 非数字字符过滤
        if(!TextUtils.isEmpty(ret)) {
            ret = ret.replaceAll("\\D", "");
        }

        // +86替换
        if(ret.length() == 13 && ret.startsWith("86")) {
            ret = ret.substring(2);
        }

        return ret;
    }

}
