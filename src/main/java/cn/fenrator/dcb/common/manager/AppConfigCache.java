/*
 * Static in-memory configuration cache. The nested MemoryStore reads and writes one shared
 * HashMap, and the getters look up fixed keys in it: business config, agreement and privacy
 * addresses, the help center address and a business icon list. The two address getters fall back
 * to built-in defaults, and the icon getters search the stored list by type. isFirstOpen is the
 * only reader of persistent storage; everything else is held in memory only and is empty again
 * after the process restarts.
 */
package cn.fenrator.dcb.common.manager;

import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.BusinessResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfigCache {
    /**
     * A plain HashMap with no locking; a put on a key replaces the previous value.
     */
    private static Map<String, Object> cache = new HashMap<>();
    public static String businessIconsKey = "businessIcons";

    public static BusinessResp.DataBean getBusinessConfig() {
        // Unchecked cast: a value of another type stored under this key would throw
        // ClassCastException; a missing key gives null.
        return (BusinessResp.DataBean)MemoryStore.get("bussinessConfig");
    }

    public static String getUserAgreementUrl() {
        // Falls back to the built-in default address when nothing is stored, or when the stored
        // value's string form is empty.
        String url = "https://h5.portal.example/h5Cms/8aaa8398709e7c4f0178fc15bc460043";     //default url
        Object obj = MemoryStore.get("userAgreement");
        if (obj != null && !StringValidator.isEmpty(obj.toString())) {
            url = obj.toString();
        }
        return url;
    }

    public static String getPrivacyUrl() {
        String url = "https://h5.portal.example/h5Cms/8aaa8398709e7c4f0178fc1c4f690044";      //default url
        Object obj = MemoryStore.get("USER_PRIVACY");
        if (obj != null && !StringValidator.isEmpty(obj.toString())) {
            url = obj.toString();
        }
        return url;
    }

    public static String getIconUrl(String key) {
        // Linear scan returning the icon of the first item whose type equals the key; both a
        // missing list and no match give an empty string.
        List<BusinessResp.DataBean.IconsBean> items = ((List<BusinessResp.DataBean.IconsBean>)MemoryStore.get(businessIconsKey));
        if (items == null) {
            return "";
        }

        for (BusinessResp.DataBean.IconsBean item : items) {
            if (item.getType().equals(key)) {
                return item.getIcon();
            }
        }
        return "";
    }

    public static BusinessResp.DataBean.IconsBean getIcon(String key) {
        List<BusinessResp.DataBean.IconsBean> items = ((List<BusinessResp.DataBean.IconsBean>) MemoryStore.get(businessIconsKey));
        if (items == null) {
            return null;
        }

        for (BusinessResp.DataBean.IconsBean item : items) {
            if (item.getType().equals(key)) {
                return item;
            }
        }
        return null;
    }

    public static boolean isFirstOpen(boolean isNew){
        // True while the stored "isFirtOpen" value is empty; the key is used exactly as spelled
        // here.
        boolean firstOpen = StringUtils.isEmpty($SP.$("isFirtOpen").getValue());
        return firstOpen;
    }

    public static class MemoryStore {
        /**
         * Values stay in process memory only; nothing here writes them to storage.
         */
        public static void put(String key, Object value) {
            cache.put(key, value);
        }

        public static Object get(String key) {
            return cache.get(key);
        }
    }
    // 返回帮助中心地址
    public static String getHelpCenterUrl(){
        // Unlike the address getters above, there is no default here: a missing value yields an
        // empty string.
        Object obj = MemoryStore.get("helpCenter");
        return (obj == null) ? "":obj.toString();
    }
}
