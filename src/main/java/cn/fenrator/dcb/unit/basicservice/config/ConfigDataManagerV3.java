/*
 * Holds the service-type configuration in one eagerly built singleton. loadConfigAsync runs on the
 * HTTP thread and reads the value from the $SP "serviceType" record, or from the asset
 * data/appConfig.json when no record exists. When a value is obtained it posts a finish event, and
 * it always posts a start-load event afterwards. setServiceTypesResp replaces the in-memory copy,
 * and the getters hand out the current fields.
 */
package cn.fenrator.dcb.unit.basicservice.config;

import android.content.Context;

import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.EventMessageUtils;
import cn.fenrator.dcb.common.utils.FileUtils;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBusinessResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.thread.$Thread;

import com.alibaba.fastjson.JSON;

public class ConfigDataManagerV3 {
    private static ConfigDataManagerV3 instance = new ConfigDataManagerV3();
    private QueryBusinessResp queryBusinessResp; //业务配置文件
    private ServiceTypesResp serviceTypesResp; //业务配置文件

    public static ConfigDataManagerV3 getInstance() {
        return instance;
    }

    private void loadServiceTypeConfig() {
        // The current value is passed in, so it survives when neither source yields a replacement.
        serviceTypesResp = readServiceTypes(DeviceUtil.getContext(), serviceTypesResp);
        if (serviceTypesResp != null) {
            EventMessageUtils.serviceTypeLoadFinish();
        }
        EventMessageUtils.startLoadServiceTypeConfig();
    }

    public void loadConfigAsync() {
        $Thread.runOnHttpThread(() -> loadAllConfigs());
    }

    private void loadAllConfigs() {
        loadServiceTypeConfig();
    }

    /**
     * A present record decides the source, so the asset is not consulted even if the record fails
     * to parse; the passed-in value is then returned. Without a record, the asset is parsed and
     * any parse exception is dropped silently, again leaving the argument.
     */
    public ServiceTypesResp readServiceTypes(Context mContext, ServiceTypesResp serviceTypes) {
        $SP record = $SP.$("serviceType");
        if (record != null) {
            try {
                serviceTypes = JSON.parseObject(record.getValue(), ServiceTypesResp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (record == null) {
            String serviceTypeJson = FileUtils.readAssetText(mContext,
                    "data/appConfig.json");
            try {
                serviceTypes = JSON.parseObject(serviceTypeJson, ServiceTypesResp.class);
            } catch (Exception e) {
            }
        }
        return serviceTypes;
    }


    public QueryBusinessResp getQueryBusinessResp() {
        return queryBusinessResp;
    }

    public ServiceTypesResp getServiceTypesResp() {
        return serviceTypesResp;
    }

    public void setServiceTypesResp(ServiceTypesResp serviceTypesResp) {
        this.serviceTypesResp = serviceTypesResp;
    }
}
