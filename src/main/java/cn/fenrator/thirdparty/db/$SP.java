/*
 * A key/value wrapper over SPUtils string storage. The $ factories read or write a setting and
 * return an object holding the key and value. Its getters convert the stored text to a JSON
 * string, an int or a boolean, with fallbacks. The ORMLite annotations map it to t_data_map, which
 * DatabaseHelper drops on upgrade, but the methods here store through SPUtils. The two static
 * times live only in memory and start at 0 in each new process. The string constants name the keys
 * used with $.
 */
package cn.fenrator.thirdparty.db;

import cn.fenrator.thirdparty.SPUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_data_map")
public class $SP {

    private static long backgroundTime;
    private static long protectSettingTime;

    public static long getProtectSettingTime() {
        return protectSettingTime;
    }

    public static void setProtectSettingTime(long protectSettingTime) {
        $SP.protectSettingTime = protectSettingTime;
    }

    public static long getBackgroundTime() {
        return backgroundTime;
    }

    public static void setBackgroundTime(long backgroundTime) {
        $SP.backgroundTime = backgroundTime;
    }

    /**
     * dataKey is the id column, so the table holds one row per key.
     */
    @DatabaseField(id = true, columnName = "dataKey")
    String key = "";
    @DatabaseField(columnName = "dataValue")
    String value = "";

    public $SP() {
    }

    public $SP(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Never returns null; a missing key gives an object whose value is "".
     */
    public static $SP $(String key) {
        String value = SPUtils.getInstance().getString(key);
        $SP dataMap = new $SP(key, value);
        return dataMap;
    }


    /** 保存 SP */
    public void save() {
        // A null value is skipped because Salfs.encode calls getBytes on it, which would throw.
        if (value == null) {
            return;
        }
        SPUtils.getInstance().saveString(this.key, this.value);
    }

    /**
     * A null value writes nothing and returns an empty $SP whose key is "", not the key that was
     * passed in.
     */
    public static $SP $(final String key, final String value) {
        if (value == null) {
            return new $SP();
        }
        SPUtils.getInstance().saveString(key, value);
        return new $SP(key, value);
    }

    /**
     * The int is stored as decimal text; for example, 42 is saved as "42", and getIntValue reads
     * it back as 42.
     */
    public static $SP $(final String key, final int value) {
        return $(key, String.valueOf(value));
    }

    public static void removeKey(String key) {
        SPUtils.getInstance().clearKey(key);
    }


    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * json 格式的Value，空值时候会返回空对象 {}
     * @return
     */
    public String getJsonValue() {
        if (StringUtils.isEmpty(value)) {
            return "{}";
        }
        return value;
    }

    /**
     * 字符串类型的value 获取int值时不会抛错
     * @return
     */
    public int getIntValue() {
        // "12" gives 12; "abc", "" or null make Integer.valueOf throw NumberFormatException, so
        // the result stays 0.
        int theValue = 0;
        try {
            theValue = Integer.valueOf(value);
        } catch (NumberFormatException e) {
        }
        return theValue;
    }

    public boolean getBooleanValue() {
        try {
            // Boolean.valueOf is true only for "true" in any letter case; every other value,
            // including null, gives false.
            return Boolean.valueOf(value);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "$SP{"
                + "key='" + key + '\''
                + ", value='" + value + '\''
                + '}';
    }


    /**
     * Keys passed to $ and removeKey below.
     */
    public static final String SESSION_ID = "SESSION_ID", LONGITUDE = "longitude", LATITUDE = "latitude";
    // 定位的城市的districtCode
    public static final String DISTRICT_CODE_STR = "districtCodeStr";
    // 定位的城市全局信息
    public static final String DISTRICT_INFO = "DISTRICT_INFO", DISTRICT_INFO_NEARS = "DISTRICT_INFO_NEARS";
    // 悬浮窗 App内部的开关
    public static final String FLOAT_VIEW = "FLOAT_VIEW";
    //保护设置的标记位
    public static final String PROTECT_SETTING_MASK = "PROTECT_SETTING_MASK";
    //保护设置的提醒
    public static final String PROTECT_SETTING_REMIND = "PROTECT_SETTING_REMIND";
    //发稿的记录
    public static final String PUBLISH_INDEX = "publish_index";
    //推送token
    public static final String PUSH_TOKEN = "push_token";
    //推送类型
    public static final String PUSH_TYPE = "push_type";
    //身份证压缩比例
    public static final String IDCARD_COMPRESS_SIZE = "IDCARD_COMPRESS_SIZE";
    //保存选择的地址
    public static final String CHOOSEED_CITY = "chooseed_city";

    /**用户身份证和手持身份证博天图片失败后拿到的ID*/
    public static final String IDCARD_FAIL_PHOTOID_ID = "IDCARD_FAIL_PHOTOID_ID";

    /**用户复制了要提醒的信息*/
    public static final String IDCARD_NOTICE = "IDCARD_NOTICE";

    public static final String NEAR_SERVICES = "NEAR_SERVICES";

    /**周边服务页面保存的拍客扫码登录存取配置*/
    public static final String CONFIG_SCAN_LOGIN = "CONFIG_SCAN_LOGIN";

    /**设置未读反馈数量*/
    public static final String UNREAD_FEEDBACK_NUM = "UNREAD_FEEDBACK_NUM";
    public static final String UNREAD_DYNAMIC_NUM = "UNREAD_DYNAMIC_NUM";
    public static final String SIM_PHONE = "SIM_PHONE";

    public static final String WEEX_HASHES = "WEEX_HASHES";//保存的weex文件的hash值
}
