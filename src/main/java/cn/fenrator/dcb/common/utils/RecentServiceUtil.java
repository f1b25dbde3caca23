/*
 * Keeps a most-recent list stored as JSON. getRecentService deserializes the stored group or
 * builds an empty one, and addRecentService edits that group and writes the whole group back.
 */
package cn.fenrator.dcb.common.utils;

import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;

import java.util.Iterator;

/**
 * Services the user opened lately, newest first, kept in $SP "recentService" as the type 20 group
 * of the all-services page.
 */
public class RecentServiceUtil {

    private static final String KEY = "recentService";
    private static final int MAX_COUNT = 8;

    public static ServiceBean getRecentService() {
        ServiceBean recent = null;
        try {
            recent = JSON.parseObject($SP.$(KEY).getValue(), ServiceBean.class);
        } catch (Exception e) {
        }
        // A missing or unparsable stored value leaves recent null, so a fresh group with type 20
        // and the fixed title is built instead.
        if (recent == null) {
            recent = new ServiceBean();
            recent.setType(20);
            recent.setTypeTitle("最近使用");
        }
        return recent;
    }

    public static void addRecentService(ServiceBean service) {
        ServiceBean recent = getRecentService();
        Iterator<ServiceBean> iterator = recent.getDataList().iterator();
        // Any entry whose title equals the new service's title is removed first, so a service
        // appears only once. The new service's title is dereferenced here, so it must not be null.
        while (iterator.hasNext()) {
            if (service.getTitle().equals(iterator.next().getTitle())) {
                iterator.remove();
            }
        }
        recent.getDataList().add(0, service);
        // Trims from the tail, where the oldest entries sit. For example, adding a ninth distinct
        // service drops the last entry so that 8 remain.
        while (recent.getDataList().size() > MAX_COUNT) {
            recent.getDataList().remove(recent.getDataList().size() - 1);
        }
        $SP.$(KEY, JSON.toJSONString(recent));
    }
}
