/*
 * The same key/value shape as $SP, also stored through SPUtils. get returns null when the stored
 * string is empty, put and save write through saveString, and removeKey deletes the entry. The
 * ORMLite annotations map it to config_data_map. The setters change only the object until save is
 * called.
 */
package cn.fenrator.thirdparty.db;

import cn.fenrator.thirdparty.SPUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "config_data_map")
public class DataConfigMap {

    @DatabaseField(id = true, columnName = "dataKey")
    String key = "";
    @DatabaseField(columnName = "dataValue")
    String value = "";

    public DataConfigMap() {
    }

    public DataConfigMap(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static DataConfigMap get(String key) {
        String value = SPUtils.getInstance().getString(key);
        // A stored empty string and a missing key both give null.
        if (value.equals("")) {
            return null;
        }
        return new DataConfigMap(key, value);
    }

    /**
     * value must not be null, because Salfs.encode calls getBytes on it.
     */
    public void save() {
        put(key, value);
    }

    public static DataConfigMap put(final String key, final String value) {
        SPUtils.getInstance().saveString(key, value);
        return new DataConfigMap(key, value);
    }

    public static void removeKey(String key) {
        SPUtils.getInstance().clearKey(key);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "DataConfigMap{" + "key='" + key + '\'' + ", value='" + value + '\'' + '}';
    }


}
