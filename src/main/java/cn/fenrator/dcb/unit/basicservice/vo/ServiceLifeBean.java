/*
 * Holds the data for one life-services home screen: a refresh tip, five lists of StatusIconBean
 * entries, and an OtherServiceBean that nests its own list of ServiceListBean entries. Every
 * top-level field starts non-null, so a freshly built instance reads as an empty screen instead of
 * failing on access. The class only stores values: getters hand back the live objects, and setters
 * replace them with whatever is passed, null included.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.vo.StatusIconBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活服务首页接口bean
 */
public class ServiceLifeBean {

    /**
     * Starts as an empty string rather than null, so callers can use it without a null check until
     * a setter stores null.
     */
    private String                  refreshTip             = "";
    /**
     * Each of the five lists below starts empty and is returned by reference, so adding to a
     * getter's result changes this bean directly. The setters swap in the caller's own list
     * without copying it.
     */
    private List<StatusIconBean>    topBannerList          = new ArrayList<>();
    private List<StatusIconBean>    lifeChargeServiceList  = new ArrayList<>();
    private List<StatusIconBean>    homeServiceList        = new ArrayList<>();
    private List<StatusIconBean>    middleBannerList       = new ArrayList<>();
    private List<StatusIconBean>    specialServiceList     = new ArrayList<>();
    /**
     * Built eagerly so that getOtherService().getServiceList() works on a new instance without
     * null checks.
     */
    private OtherServiceBean        otherService           = new OtherServiceBean();


    public String getRefreshTip() {
        return refreshTip;
    }

    public void setRefreshTip(String refreshTip) {
        this.refreshTip = refreshTip;
    }

    public List<StatusIconBean> getTopBannerList() {
        return topBannerList;
    }

    public void setTopBannerList(List<StatusIconBean> topBannerList) {
        this.topBannerList = topBannerList;
    }

    public List<StatusIconBean> getLifeChargeServiceList() {
        return lifeChargeServiceList;
    }

    public void setLifeChargeServiceList(List<StatusIconBean> lifeChargeServiceList) {
        this.lifeChargeServiceList = lifeChargeServiceList;
    }

    public List<StatusIconBean> getHomeServiceList() {
        return homeServiceList;
    }

    public void setHomeServiceList(List<StatusIconBean> homeServiceList) {
        this.homeServiceList = homeServiceList;
    }

    public List<StatusIconBean> getMiddleBannerList() {
        return middleBannerList;
    }

    public void setMiddleBannerList(List<StatusIconBean> middleBannerList) {
        this.middleBannerList = middleBannerList;
    }

    public List<StatusIconBean> getSpecialServiceList() {
        return specialServiceList;
    }

    public void setSpecialServiceList(List<StatusIconBean> specialServiceList) {
        this.specialServiceList = specialServiceList;
    }

    public OtherServiceBean getOtherService() {
        return otherService;
    }

    public void setOtherService(OtherServiceBean otherService) {
        this.otherService = otherService;
    }

    public static class OtherServiceBean {

        /**
         * Like the outer fields, the URL and the list start non-null, and serviceList is returned
         * and replaced by reference.
         */
        private String moreSerivceTargetUrl = "";
        private List<ServiceListBean> serviceList          = new ArrayList<>();

        public String getMoreSerivceTargetUrl() {
            return moreSerivceTargetUrl;
        }

        public void setMoreSerivceTargetUrl(String moreSerivceTargetUrl) {
            this.moreSerivceTargetUrl = moreSerivceTargetUrl;
        }

        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        public void setServiceList(List<ServiceListBean> serviceList) {
            this.serviceList = serviceList;
        }

        public static class ServiceListBean {
            /**
             * Unlike every other field in this file, these four strings have no initializer, so
             * each is null until its setter is called.
             */
            private String name;
            private String desc;
            private String icon;
            private String targetUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTargetUrl() {
                return targetUrl;
            }

            public void setTargetUrl(String targetUrl) {
                this.targetUrl = targetUrl;
            }
        }
    }
}
