/*
 * Keeps the area and business configuration for the whole process in one eagerly built singleton
 * and answers lookups against it. loadConfigAsync runs on the HTTP thread and loads area config
 * first, then business config. Each comes from its $SP record, falling back to bundled asset JSON,
 * and each posts a finish event only when a value was obtained, then always posts a start-load
 * event. Setters let other code replace either copy in memory. Service lookups walk the business
 * services and their direct nodes. Grab adverts are kept as one JSON list in $SP and filtered by
 * the stored district code and the current time.
 */
package cn.fenrator.dcb.unit.basicservice.config;

import android.support.annotation.Nullable;

import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.EventMessageUtils;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.BusinessResp;
import cn.fenrator.dcb.unit.basicservice.vo.AreaResp;
import cn.fenrator.dcb.unit.basicservice.vo.GrabAdvertRespV3;
import cn.fenrator.dcb.unit.basicservice.vo.RechargeCommonSelectAccountResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.thread.$Thread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 Description : 配置文件数据管理类
 */

public class ConfigDataManager {
    /**
     * Assigned once in the static block, so getInstance returns the same object from first class
     * use onward.
     */
    private static ConfigDataManager instance;
    private BusinessResp businessResp; //业务配置文件
    private AreaResp areaResp; //地区配置文件
    private Set<RechargeCommonSelectAccountResp.DataBean.CnsNosBean> cnsNos = new HashSet<>();

    static {
        instance = new ConfigDataManager();
    }

    public void setAreaResp(AreaResp areaResp) {
        this.areaResp = areaResp;
    }

    public static ConfigDataManager getInstance() {
        return instance;
    }

    /**
     * A null type returns null, but missing config or no match returns a new empty AreasBean.
     * Callers must tell those two results apart. Entries that are null or have a null type are
     * skipped, and the first entry with an equal type wins.
     */
    public AreaResp.DataBean.AreasBean findAreaByType(String type) {
        if (type == null) {
            return null;
        }
        if (areaResp == null || areaResp.getData() == null) {
            return new AreaResp.DataBean.AreasBean();
        }
        List<AreaResp.DataBean.AreasBean> areas = areaResp.getData().getAreas();
        for (AreaResp.DataBean.AreasBean areasBean : areas) {
            if (areasBean == null) {
                continue;
            }
            if (areasBean.getType() == null) {
                continue;
            }
            if (type.equals(areasBean.getType())) {
                return areasBean;
            }
        }
        return new AreaResp.DataBean.AreasBean();
    }

    /**
     * Missing config or an empty service list gives an empty list. Otherwise it returns the nodes
     * of the first top-level service whose uri equals the argument, and null when none does. For
     * example, with services whose uris are "a" and "b", asking for "b" returns b's nodes and
     * asking for "c" returns null. Nodes themselves are not searched.
     */
    public List<BusinessResp.DataBean.ServicesBean> findNodesByUri(String uri) {
        if (businessResp == null || businessResp.getData() == null) {
            return new ArrayList<>();
        }
        List<BusinessResp.DataBean.ServicesBean> servicesBeans = businessResp.getData().getServices();
        if (servicesBeans == null || servicesBeans.size() == 0) {
            com.orhanobut.logger.Logger.d("uri:[" + uri + "]" + "没有对应的节点");
            return new ArrayList<>();
        }
        for (BusinessResp.DataBean.ServicesBean servicesBean : servicesBeans) {
            if (servicesBean.getUri().equals(uri)) {
                return servicesBean.getNodes();
            }
        }
        return null;
    }

    /**
     * The search is depth-first over one level: each service's own uri is checked before its
     * nodes, so a matching service beats a matching node under it or under later services. A parse
     * exception is printed and counted as no match, so the search goes on.
     */
    public BusinessResp.DataBean.ServicesBean findServiceByType(String type) {
        if (businessResp == null || businessResp.getData() == null) {
            return null;
        }
        List<BusinessResp.DataBean.ServicesBean> services = businessResp.getData().getServices();
        for (BusinessResp.DataBean.ServicesBean service : services) {
            Map<String, String> result = null;
            try {
                result = URLUtils.parseQueryFromScheme(service.getUri(), "dcb");
                // A service matches when its uri, parsed with the "dcb" scheme, has a "type" query
                // parameter equal to the argument; for example, a query type=recharge matches
                // "recharge".
                if (result != null && result.keySet().contains("type") && result.get("type").equals(type)) {
                    return service;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Services without nodes have only their own uri checked, which was done above.
            if (service.getNodes() == null) {
                continue;
            }
            for (BusinessResp.DataBean.ServicesBean node : service.getNodes()) {
                try {
                    result = URLUtils.parseQueryFromScheme(node.getUri(), "dcb");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
                if (result != null && result.keySet().contains("type") && result.get("type").equals(type)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * 加载地区配置文件
     */
    private void loadAreaConfig() {
        // Finish is signalled only when some source parsed. The start-load event is posted in
        // every case and always after the finish event.
        areaResp = readAreaConfig();
        if (areaResp != null) {
            EventMessageUtils.areaConfigLoadFinish();
        }
        EventMessageUtils.startLoadAreaConfig();
    }

    /**
     * 加载业务配置文件
     */
    private void loadBusinessConfig() {
        // The current value is passed in, so when no $SP record exists, a value already set
        // through setBusinessResp is kept and the asset is read only if it is null.
        businessResp = readBusinessConfig(businessResp);
        if (businessResp != null) {
            EventMessageUtils.businessConfigLoadFinish();
        }
        EventMessageUtils.startLoadBusinessConfig();
    }

    public void loadConfigAsync() {
        // The two loads run one after the other inside a single task, so business loading starts
        // only after area loading has returned.
        $Thread.runOnHttpThread(() -> loadAllConfigs());
    }

    private void loadAllConfigs() {
        loadAreaConfig();
        loadBusinessConfig();
    }

    /**
     * The stored JSON is tried first. The asset data/area.json is used only when there is no
     * record or it parsed to null or threw. Null is returned when both fail.
     */
    private AreaResp readAreaConfig() {
        $SP record = $SP.$("areaConfig");
        AreaResp areaResp = null;
        if (record != null) {
            try {
                areaResp = JSON.parseObject(record.getValue(), AreaResp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (areaResp != null) return areaResp;

        try {
            InputStream inputStream = DeviceUtil.getContext().getAssets().open("data/area.json");
            String json = IOUtils.toString(inputStream, "UTF-8");
            IOUtils.closeQuietly(inputStream);
            return JSON.parseObject(json, AreaResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return areaResp;
    }

    @Nullable
    private BusinessResp readBusinessConfig(BusinessResp businessResp) {
        $SP record = $SP.$("businessConfig");
        if (record != null) {
            //读取本地
            try {
                businessResp = JSON.parseObject(record.getValue(), BusinessResp.class);
            } catch (Exception e) {
                com.orhanobut.logger.Logger.d("从SQLite查询businessConfig失败");
                e.printStackTrace();
            } finally {
                if (businessResp == null) {
                    try {
                        InputStream inputStream = DeviceUtil.getContext().getAssets().open("data/service.json");
                        String json = IOUtils.toString(inputStream, "UTF-8");
                        IOUtils.closeQuietly(inputStream);
                        businessResp = JSON.parseObject(json, BusinessResp.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (businessResp == null) {
                try {
                    InputStream inputStream = DeviceUtil.getContext().getAssets().open("data/service.json");
                    String json = IOUtils.toString(inputStream, "UTF-8");
                    IOUtils.closeQuietly(inputStream);
                    businessResp = JSON.parseObject(json, BusinessResp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return businessResp;
    }

    public void setBusinessResp(BusinessResp businessResp) {
        this.businessResp = businessResp;
    }

    /**
     * Serializes the whole list under one key, replacing any earlier list rather than merging.
     */
    public void saveGrabAdverts(List<GrabAdvertRespV3> grabAdverts) {
        $SP.$("grabAdvertRespV3", JSON.toJSONString(grabAdverts));
    }

    /**
     * Returns the first stored advert whose district code equals the stored districtCodeStr and
     * whose window strictly contains now. With start 1000 and end 2000, now 1500 matches but now
     * 2000 does not. An empty stored string is read as an empty list, giving null.
     */
    public GrabAdvertRespV3 findCurrentGrabAdvert() {
        String grabAdvertsStr = $SP.$("grabAdvertRespV3").getValue();
        if (StringValidator.isEmpty(grabAdvertsStr)) {
            grabAdvertsStr = "[]";
        }

        // The anonymous subclass captures the generic List<GrabAdvertRespV3> type so fastjson
        // builds typed elements instead of plain maps.
        Type grabAdvertsType = new TypeReference<List<GrabAdvertRespV3>>() {
        }.getType();
        List<GrabAdvertRespV3> grabAdverts = JSON.parseObject(grabAdvertsStr, grabAdvertsType);

        String currentDistrictCode = $SP.$("districtCodeStr").getValue();
        for (GrabAdvertRespV3 grabAdvert : grabAdverts) {
            if (currentDistrictCode.equals(grabAdvert.getDistrictCode())) {
                boolean afterStartTime = System.currentTimeMillis() > grabAdvert.getStartTime();
                boolean beforeEndTime = System.currentTimeMillis() < grabAdvert.getEndTime();
                if (afterStartTime && beforeEndTime) {
                    return grabAdvert;
                }
            }
        }
        return null;
    }

    /**
     * Only when a page section exists, the whole DataBean, not just the page, is put into
     * AppConfigCache.MemoryStore under "bussinessConfig". Any exception is logged and not
     * rethrown.
     */
    public void saveBusinessPageConfig() {
        BusinessResp.DataBean.PageBean businessPage = null;
        try {
            if (businessResp != null && businessResp.getData() != null) {
                businessPage = businessResp.getData().getPage();
            }
            if (businessPage == null) {
                return;
            }

            BusinessResp.DataBean dataBean = businessResp.getData();
            AppConfigCache.MemoryStore.put("bussinessConfig", dataBean);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.d(ExceptionUtil2.getStackTraceString(e), new Object[0]);
        }
    }
}
