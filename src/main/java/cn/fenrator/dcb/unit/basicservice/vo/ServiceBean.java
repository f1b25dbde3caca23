/*
 * Aggregates many lists and settings in one object: service and tool icon lists, grouped lists,
 * profile rows, banners, navigation strings, a PageBean of page strings and a DistrictMapBean of
 * location codes and names. Every field starts non-null (empty lists, new beans, empty strings)
 * except the primitive login switch, which starts false. Getters return the stored objects and
 * setters store the reference they receive. Gson maps the JSON key faceLoginSwitch onto
 * configScanLogin; every other field uses its own name as key.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.vo.GroupIconBean;
import cn.fenrator.dcb.common.vo.RecordDetailCommentListSBean;
import cn.fenrator.dcb.common.vo.SimpleIconBean;
import cn.fenrator.dcb.common.vo.SimpleTargetIconBean;
import cn.fenrator.dcb.common.vo.StatusIconBean;
import cn.fenrator.dcb.unit.basicservice.model.HomeBannerBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared final, so it cannot be subclassed; new fields have to be added to this class itself.
 */
public final  class ServiceBean
{

    @SuppressWarnings("all")
    private List<SimpleIconBean> tradeRecordList = new ArrayList<>();
    /**
     * Gson reads the generic field type, so each group's items are built as StatusIconBean rather
     * than left as generic maps.
     */
    @SuppressWarnings("all")
    private List<GroupIconBean<StatusIconBean>> toolGroupList = new ArrayList<>();
    /**
     * A list of rows, each row its own list. An empty outer list means no rows, and nothing here
     * requires the rows to have equal lengths.
     */
    @SuppressWarnings("all")
    private List<List<SimpleTargetIconBean>> profileGroupList = new ArrayList<>();
    /**
     * A flat list of the same entry type that fills each row of profileGroupList; the two fields
     * are filled independently.
     */
    @SuppressWarnings("all")
    private List<SimpleTargetIconBean> topProfileList = new ArrayList<>();
    /**
     * Groups of SimpleIconBean, the same entry type as the flat tradeRecordList; the two lists do
     * not share contents.
     */
    @SuppressWarnings("all")
    private List<GroupIconBean<SimpleIconBean>> tradeRecordGroupList = new ArrayList<>();
    /**
     * Groups whose items Gson builds as SimpleTargetIconBean from the declared type argument.
     */
    @SuppressWarnings("all")
    private List<GroupIconBean<SimpleTargetIconBean>> activityGroupList = new ArrayList<>();

    /**
     * Several following lists share StatusIconBean as their element type. They are separate
     * fields, each filled from its own JSON key.
     */
    private List<StatusIconBean> govServiceList = new ArrayList<>();
    private List<StatusIconBean> baseServiceList = new ArrayList<>();
    private List<StatusIconBean> homeServiceList = new ArrayList<>();//首页常规服务列表
    private List<StatusIconBean> homeTopToolList = new ArrayList<>();
    private List<StatusIconBean> homeLowerToolList = new ArrayList<>();
    /**
     * Empty by default; the element type comes from a shared package, so changes there affect this
     * list too.
     */
    private List<RecordDetailCommentListSBean> recordDetailCommentList = new ArrayList<>();
    private List<HomeBannerBean> bannerList = new ArrayList<>(); //轮播图列表
    private List<StatusIconBean> recommendServiceList = new ArrayList<>(); //推荐服务列表
    /**
     * Plain strings, empty by default.
     */
    private List<String> navigationList = new ArrayList<>();
    /**
     * Starts as a PageBean with all strings empty, so getPage().getHelpCenter() returns an empty
     * string on a fresh instance.
     */
    private PageBean page = new PageBean();
    /**
     * Starts as a DistrictMapBean with all strings empty, so location getters on a fresh instance
     * return empty strings rather than null.
     */
    private DistrictMapBean districtMap = new DistrictMapBean();
    /**
     * Gson reads and writes this field under the key faceLoginSwitch, so a JSON key named
     * configScanLogin would not fill it.
     */
    @SerializedName(value = "faceLoginSwitch")
    private boolean configScanLogin;


    /**
     * Returns false when the faceLoginSwitch key was absent, since the field is primitive.
     */
    public boolean isConfigScanLogin() {
        return configScanLogin;
    }

    public void setConfigScanLogin(boolean configScanLogin) {
        this.configScanLogin = configScanLogin;
    }

    public List<StatusIconBean> getRecommendServiceList() {
        return recommendServiceList;
    }

    public void setRecommendServiceList(List<StatusIconBean> recommendServiceList) {
        this.recommendServiceList = recommendServiceList;
    }

    public List<StatusIconBean> getHomeServiceList() {
        return homeServiceList;
    }

    public void setHomeServiceList(List<StatusIconBean> homeServiceList) {
        this.homeServiceList = homeServiceList;
    }

    public List<StatusIconBean> getBaseServiceList() {
        return baseServiceList;
    }

    public void setBaseServiceList(List<StatusIconBean> baseServiceList) {
        this.baseServiceList = baseServiceList;
    }

    public List<StatusIconBean> getGovServiceList() {
        return govServiceList;
    }

    public void setGovServiceList(List<StatusIconBean> govServiceList) {
        this.govServiceList = govServiceList;
    }

    /**
     * Returns HomeBannerBean entries, a type from another package, distinct from AffairsResp's
     * nested BannerListBean.
     */
    public List<HomeBannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<HomeBannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<RecordDetailCommentListSBean> getRecordDetailCommentList() {
        return recordDetailCommentList;
    }

    public void setRecordDetailCommentList(List<RecordDetailCommentListSBean> recordDetailCommentList) {
        this.recordDetailCommentList = recordDetailCommentList;
    }

    public List<SimpleIconBean> getTradeRecordList() {
        return tradeRecordList;
    }

    public void setTradeRecordList(List<SimpleIconBean> tradeRecordList) {
        this.tradeRecordList = tradeRecordList;
    }

    public List<GroupIconBean<StatusIconBean>> getToolGroupList() {
        return toolGroupList;
    }

    public void setToolGroupList(List<GroupIconBean<StatusIconBean>> toolGroupList) {
        this.toolGroupList = toolGroupList;
    }

    /**
     * Returns the outer list itself; changing an inner row changes this bean's data too.
     */
    public List<List<SimpleTargetIconBean>> getProfileGroupList() {
        return profileGroupList;
    }

    public void setProfileGroupList(List<List<SimpleTargetIconBean>> profileGroupList) {
        this.profileGroupList = profileGroupList;
    }

    public List<SimpleTargetIconBean> getTopProfileList() {
        return topProfileList;
    }

    public void setTopProfileList(List<SimpleTargetIconBean> topProfileList) {
        this.topProfileList = topProfileList;
    }

    public List<GroupIconBean<SimpleIconBean>> getTradeRecordGroupList() {
        return tradeRecordGroupList;
    }

    public void setTradeRecordGroupList(List<GroupIconBean<SimpleIconBean>> tradeRecordGroupList) {
        this.tradeRecordGroupList = tradeRecordGroupList;
    }

    public List<GroupIconBean<SimpleTargetIconBean>> getActivityGroupList() {
        return activityGroupList;
    }

    public void setActivityGroupList(List<GroupIconBean<SimpleTargetIconBean>> activityGroupList) {
        this.activityGroupList = activityGroupList;
    }

    public List<StatusIconBean> getHomeTopToolList() {
        return homeTopToolList;
    }

    public void setHomeTopToolList(List<StatusIconBean> homeTopToolList) {
        this.homeTopToolList = homeTopToolList;
    }

    public List<StatusIconBean> getHomeLowerToolList() {
        return homeLowerToolList;
    }

    public void setHomeLowerToolList(List<StatusIconBean> homeLowerToolList) {
        this.homeLowerToolList = homeLowerToolList;
    }

    public List<String> getNavigationList() {
        return navigationList;
    }

    public void setNavigationList(List<String> navigationList) {
        this.navigationList = navigationList;
    }

    public DistrictMapBean getDistrictMap() {
        return districtMap;
    }

    public void setDistrictMap(DistrictMapBean districtMap) {
        this.districtMap = districtMap;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Location names and codes, all empty strings by default. Codes and names are stored
     * separately, and nothing here checks that they belong together.
     */
    public static class DistrictMapBean
    {
        private String districtCode = "";
        private String cityName = "";
        private String districtName = "";
        private String cityCode = "";

        public String getDistrictCode() {
            return districtCode;
        }

        public void setDistrictCode(String districtCode) {
            this.districtCode = districtCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }

    /**
     * Seven page strings, each empty by default, so a getter returns null only after a setter
     * stores null.
     */
    public static class PageBean
    {
        private String helpCenter = "";
        private String weatherDetail = "";
        private String userAgreement = "";
        private String privacyAgreement = "";//隐私协议
        private String doubtAbout = "";
        private String dcbIntroduction = "";
        private String couponUserGuide = "";

        public String getPrivacyAgreement() {
            return privacyAgreement;
        }

        public void setPrivacyAgreement(String privacyAgreement) {
            this.privacyAgreement = privacyAgreement;
        }

        public String getHelpCenter() {
            return helpCenter;
        }

        public void setHelpCenter(String helpCenter) {
            this.helpCenter = helpCenter;
        }

        public String getWeatherDetail() {
            return weatherDetail;
        }

        public void setWeatherDetail(String weatherDetail) {
            this.weatherDetail = weatherDetail;
        }

        public String getUserAgreement() {
            return userAgreement;
        }

        public void setUserAgreement(String userAgreement) {
            this.userAgreement = userAgreement;
        }

        public String getDoubtAbout() {
            return doubtAbout;
        }

        public void setDoubtAbout(String doubtAbout) {
            this.doubtAbout = doubtAbout;
        }

        public String getDcbIntroduction() {
            return dcbIntroduction;
        }

        public void setDcbIntroduction(String dcbIntroduction) {
            this.dcbIntroduction = dcbIntroduction;
        }

        public String getCouponUserGuide() {
            return couponUserGuide;
        }

        /**
         * Stores the value as given, including null.
         */
        public void setCouponUserGuide(String couponUserGuide) {
            this.couponUserGuide = couponUserGuide;
        }
    }

}
