/*
 * Holds a ServiceBean in one eagerly built singleton, read with Gson from the DataConfigMap entry
 * "homeOfService". loadServiceConfig rereads the cache and substitutes an empty bean for null. It
 * then posts a finish event and a start-load event carrying the app name, version and channel.
 * getServiceBean reads the cache lazily when no bean is held yet.
 */
package cn.fenrator.dcb.unit.basicservice.config;

import cn.fenrator.dcb.common.utils.EventMessageUtils;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceBean;
import cn.fenrator.thirdparty.db.DataConfigMap;

import com.google.gson.Gson;

public class ServiceConfigCache {
    private static ServiceConfigCache instance = new ServiceConfigCache();
    private ServiceBean serviceBean;

    public static ServiceConfigCache getInstance() {
        return instance;
    }

    public void setServiceBean(ServiceBean serviceBean) {
        this.serviceBean = serviceBean;
    }

    private void reloadServiceConfig(String appName, String appVersion, String channelName) {
        serviceBean = readServiceFromCache();

        // Gson returns null for a null or empty string, so this keeps the field non-null after a
        // reload.
        if (serviceBean == null) {
            serviceBean = new ServiceBean();
        }

        // Posted unconditionally, since the bean is never null at this point.
        EventMessageUtils.serviceConfigLoadFinish();

        EventMessageUtils.startLoadServiceConfig(appName, appVersion, channelName);
    }

    public void loadServiceConfig(String appName, String appVersion, String channelName) {
        reloadServiceConfig(appName, appVersion, channelName);
    }

    /**
     * Any exception while reading or parsing yields an empty ServiceBean, though a null stored
     * value can still produce null.
     */
    public static ServiceBean readServiceFromCache() {
        DataConfigMap configMap = DataConfigMap.get("homeOfService");
        try {
            return new Gson().fromJson(configMap.getValue(), ServiceBean.class);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.d("getServiceFromCache失败\n" + e.getMessage(), new Object[0]);
            return new ServiceBean();
        }
    }

    public ServiceBean getServiceBean() {
        if (serviceBean == null) {
            serviceBean = readServiceFromCache();
        }
        return serviceBean;
    }
}
