/*
 * Lazily created singleton helper for DynamicList rows that adds one filtered query on top of the
 * DBManager base.
 */
package cn.fenrator.thirdparty.db;

import java.util.ArrayList;
import java.util.List;

public class DynamicListManager extends DBManager<DynamicList> {

    private static DynamicListManager instance;

    /**
     * Synchronized so that two threads cannot each create an instance on the first call.
     */
    public static synchronized DynamicListManager getInstance() {
        if (instance == null) {
            instance = new DynamicListManager();
        }
        return instance;
    }

    public List<DynamicList> getDynamicByTypeAndPhone(String messageType, String phoneNum) {
        try {
            // Both conditions must match, and the column names are literal strings that have to
            // match DynamicList's mapped columns.
            return dao.queryBuilder().where().eq("messageType", messageType).and().eq("phoneNum", phoneNum).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any query failure is printed and turned into an empty list, so callers cannot tell an
        // error from having no rows.
        return new ArrayList<>();
    }
}
