/*
 * Keeps two comma-joined text logs under the keys count and name in a private SharedPreferences
 * file. Each append reads the current value, puts the new record and a comma in front, and
 * commits. The getters return the whole joined string, or empty if nothing is stored.
 */
package cn.fenrator.dcb.unit.basicservice.market;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    /**
     * Public and non-final, so reassigning it moves every later read and write to another
     * preferences file.
     */
    public static String prefName = "config";

    public static String getCountRecord(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String countValue = sharedPreferences.getString("count", "");
        return countValue;
    }

    public static void appendCountRecord(String record, Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Newest comes first and a trailing comma remains: appending a then b stores "a," then
        // "b,a,".
        editor.putString("count", record + "," + sp.getString("count", ""));
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /*
     * 以下为App名记录
     */
    public static String getNameRecord(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String countValue = sharedPreferences.getString("name", "");
        return countValue;
    }

    public static void appendNameRecord(String record, Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("name", record + "," + sp.getString("name", ""));
        editor.commit();
    }
}
